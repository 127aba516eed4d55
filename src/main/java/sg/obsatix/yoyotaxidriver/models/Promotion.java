package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

/**
 * Promotion attached to a booking. Strings default to "" and the amount to 0, so a booking without
 * promotion info reads as an empty type and no discount.
 */
public class Promotion implements Serializable {
    private String title = "";
    private String desc = "";
    private String type = "";
    private double amount = 0;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
