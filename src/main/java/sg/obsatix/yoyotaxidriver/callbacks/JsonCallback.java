package sg.obsatix.yoyotaxidriver.callbacks;

/**
 * Receives a request result: either the response text with its status code, or an error message,
 * each tagged with the caller's case ID.
 */
public interface JsonCallback {

    public void callbackJson(String jsonText, int caseID, int responseCode);

    public void jsonError(String message, int caseID);

}
