package sg.obsatix.yoyotaxidriver.models;

/**
 * One entry of a server "message.language" array: a code and the message text in one language.
 * Both default to "".
 */
public class ErrorMessage {
    private String code = "";
    private String message = "";

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
