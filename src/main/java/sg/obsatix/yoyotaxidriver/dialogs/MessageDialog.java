package sg.obsatix.yoyotaxidriver.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * What DialogOK and DialogTwoButtons share, built the way DialogLanguage is: a title and a message
 * above the buttons. A button reports itself for the given popup id through the callback, then
 * closes the dialog, so a button whose handler does nothing still closes it. It cannot be
 * cancelled with back or an outside touch, so the popup's action always runs.
 */
abstract class MessageDialog extends Dialog implements
        android.view.View.OnClickListener {

    private PopupCallback popupCallback;
    private int animationIndex = 1;
    private int processID;

    MessageDialog(Context context, int layout, String title, String message, int popupId,
                  PopupCallback popupCallback) {
        super(context);
        this.popupCallback = popupCallback;
        this.processID = popupId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        RelativeLayout layoutDialog = (RelativeLayout) findViewById(R.id.layout_dialog);
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(Utils.getFontAvenirHeavy(context));
        TextView dialogMessage = (TextView) findViewById(R.id.dialog_message);
        dialogMessage.setTypeface(Utils.getFontAvenirLight(context));

        // An empty title is hidden with INVISIBLE, so it still takes up its space in the layout.
        if (!title.equals("")) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.INVISIBLE);
        }
        dialogMessage.setText(message);

        YoYo.with(Techniques.FadeIn).duration(animationIndex * 500).playOn(layoutDialog);
    }

    /**
     * The layout's button with the given id, labelled, in the button font, reporting to onClick.
     */
    Button button(int id, String label) {
        Button button = (Button) findViewById(id);
        button.setTypeface(Utils.getFontAvenirMedium(getContext()));
        button.setText(label);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Reports the pressed button to the caller, then closes the dialog.
     */
    void report(int dialogButton) {
        popupCallback.callBackPopup("",
                processID,
                dialogButton);
        dismiss();
    }
}
