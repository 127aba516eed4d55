package sg.obsatix.yoyotaxidriver.models;

/**
 * One entry of the side navigation. The label is also the tag of the fragment it opens, so it is
 * kept exactly as given.
 */
public class SideMenuItem {
    private int id;
    private String label;
    private int iconResId;
    private int type;
    private boolean isEnabled;

    public SideMenuItem(int id, String label, int iconResId, int type, boolean isEnabled) {
        this.id = id;
        this.label = label;
        this.iconResId = iconResId;
        this.type = type;
        this.isEnabled = isEnabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }
}
