package sg.obsatix.yoyotaxidriver.models;

/**
 * A language row of the master data. The code defaults to "" (never null), so new Locale(getCode())
 * works for an unmatched lookup; the id defaults to 0, which matches no stored language.
 */
public class Language {
    private int id = 0;
    private String code = "";
    private String name = "";
    private boolean isDefault = false;
    private boolean isSelected = false;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public boolean getIsSelected() {
        return isSelected;
    }
}
