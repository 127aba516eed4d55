package sg.obsatix.yoyotaxidriver.dialogs;

import android.app.Dialog;
import android.content.Context;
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
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Message dialog with a single button. The button reports DIALOG_BUTTON_OK for the given popup id
 * through the callback, then closes the dialog. It cannot be cancelled with back or an outside
 * touch, so the popup's action always runs.
 */
public class DialogOK extends Dialog implements
        android.view.View.OnClickListener {

    private RelativeLayout layoutDialog;
    private TextView dialogTitle, dialogMessage;
    private Button btnNeutral;
    private PopupCallback popupCallback;
    private int animationIndex = 1;
    private int processID;

    public DialogOK(Context context, String title, String message, String button, int popupId,
                    PopupCallback popupCallback) {
        super(context);
        this.popupCallback = popupCallback;
        this.processID = popupId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_single_button);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutDialog = (RelativeLayout) findViewById(R.id.layout_dialog);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(Utils.getFontAvenirHeavy(context));
        dialogMessage = (TextView) findViewById(R.id.dialog_message);
        dialogMessage.setTypeface(Utils.getFontAvenirLight(context));
        btnNeutral = (Button) findViewById(R.id.dialog_btn_neutral);
        btnNeutral.setTypeface(Utils.getFontAvenirMedium(context));
        btnNeutral.setOnClickListener(this);

        // An empty title is hidden with INVISIBLE, so it still takes up its space in the layout.
        if (!title.equals("")) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.INVISIBLE);
        }
        dialogMessage.setText(message);
        btnNeutral.setText(button);

        YoYo.with(Techniques.FadeIn).duration(animationIndex * 500).playOn(layoutDialog);
    }

    @Override
    public void onClick(View v) {
        if (v == btnNeutral) {
            popupCallback.callBackPopup("",
                    processID,
                    Constants.DIALOG_BUTTON_OK);
            dismiss();
        }
    }
}
