package sg.obsatix.yoyotaxidriver.callbacks;

/**
 * Receives a request result: either the response text with the index the caller gave (0 if none),
 * or an error message, each tagged with the caller's case ID.
 */
public interface JsonCallback {

    public void callbackJson(String jsonText, int caseID, int index);

    public void jsonError(String message, int caseID);

}
