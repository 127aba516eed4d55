package sg.obsatix.yoyotaxidriver.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.utils.Constants;

/**
 * Message dialog with a left and a right button, which report DIALOG_BUTTON_LEFT and
 * DIALOG_BUTTON_RIGHT for the given popup id. A left label of "" hides the left button.
 */
public class DialogTwoButtons extends MessageDialog {

    private Button btnLeft;

    public DialogTwoButtons(Context context, String title, String message, String leftButton,
                            String rightButton, int popupId, PopupCallback popupCallback) {
        super(context, R.layout.dialog_with_two_buttons, title, message, popupId, popupCallback);
        btnLeft = button(R.id.dialog_btn_left, leftButton);
        button(R.id.dialog_btn_right, rightButton);
        if (leftButton.equals("")) {
            btnLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        report(v == btnLeft ? Constants.DIALOG_BUTTON_LEFT : Constants.DIALOG_BUTTON_RIGHT);
    }
}
