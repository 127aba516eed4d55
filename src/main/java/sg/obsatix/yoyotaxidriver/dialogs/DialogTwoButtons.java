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
 * Message dialog with a left and a right button. They report DIALOG_BUTTON_LEFT and
 * DIALOG_BUTTON_RIGHT for the given popup id through the callback, and either one then closes the
 * dialog, so a button whose handler does nothing still closes it. A left label of "" hides the
 * left button. It cannot be cancelled with back or an outside touch.
 */
public class DialogTwoButtons extends Dialog implements
        android.view.View.OnClickListener {

    private RelativeLayout layoutDialog;
    private TextView dialogTitle, dialogMessage;
    private Button btnLeft, btnRight;
    private PopupCallback popupCallback;
    private int animationIndex = 1;
    private int processID;

    public DialogTwoButtons(Context context, String title, String message, String leftButton,
                            String rightButton, int popupId, PopupCallback popupCallback) {
        super(context);
        this.popupCallback = popupCallback;
        this.processID = popupId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_two_buttons);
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
        btnLeft = (Button) findViewById(R.id.dialog_btn_left);
        btnLeft.setTypeface(Utils.getFontAvenirMedium(context));
        btnLeft.setOnClickListener(this);
        btnRight = (Button) findViewById(R.id.dialog_btn_right);
        btnRight.setTypeface(Utils.getFontAvenirMedium(context));
        btnRight.setOnClickListener(this);

        // An empty title is hidden with INVISIBLE, so it still takes up its space in the layout.
        if (!title.equals("")) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.INVISIBLE);
        }
        dialogMessage.setText(message);

        if (!leftButton.equals("")) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(leftButton);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
        btnRight.setText(rightButton);

        YoYo.with(Techniques.FadeIn).duration(animationIndex * 500).playOn(layoutDialog);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            popupCallback.callBackPopup("",
                    processID,
                    Constants.DIALOG_BUTTON_LEFT);
            dismiss();
        } else if (v == btnRight) {
            popupCallback.callBackPopup("",
                    processID,
                    Constants.DIALOG_BUTTON_RIGHT);
            dismiss();
        }
    }
}
