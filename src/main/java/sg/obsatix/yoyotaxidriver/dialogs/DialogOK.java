/*
 * The constructor passes the layout, texts and callback to MessageDialog, then labels the neutral
 * button. Labelling the button also makes this dialog its click listener.
 */
package sg.obsatix.yoyotaxidriver.dialogs;

import android.content.Context;
import android.view.View;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.utils.Constants;

/**
 * Message dialog with a single button, which reports DIALOG_BUTTON_OK for the given popup id.
 */
public class DialogOK extends MessageDialog {

    public DialogOK(Context context, String title, String message, String button, int popupId,
                    PopupCallback popupCallback) {
        super(context, R.layout.dialog_with_single_button, title, message, popupId, popupCallback);
        button(R.id.dialog_btn_neutral, button);
    }

    @Override
    public void onClick(View v) {
        // Only the neutral button is wired to this listener, so every click reports OK. report
        // then dismisses the dialog.
        report(Constants.DIALOG_BUTTON_OK);
    }
}
