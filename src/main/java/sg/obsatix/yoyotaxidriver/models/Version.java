package sg.obsatix.yoyotaxidriver.models;

/**
 * The installed app's version code and name. Keeps 0 and "" when the package lookup fails.
 */
public class Version {
    private int code = 0;
    private String name = "";

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
