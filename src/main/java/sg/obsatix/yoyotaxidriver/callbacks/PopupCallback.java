/*
 * Callback through which a dialog reports a button press with its data.
 */
package sg.obsatix.yoyotaxidriver.callbacks;

public interface PopupCallback {

    public void callBackPopup(Object data, int popupType, int buttonType);

}
