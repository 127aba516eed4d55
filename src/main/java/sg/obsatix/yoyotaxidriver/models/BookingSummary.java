/*
 * Carries one serializable booking summary: a months label, a booking total and two money amounts,
 * each defaulting to "" or 0 until set.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

public class BookingSummary implements Serializable {
    /**
     * Fixed so serialized copies stay readable after compatible field changes, instead of relying
     * on a computed version id.
     */
    private static final long serialVersionUID = -2147418217597528375L;

    private String months = "";
    private int total = 0;
    private double amount = 0;
    private double amountCredit = 0;

    public void setMonths(String months) {
        this.months = months;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountCredit(double amountCredit) {
        this.amountCredit = amountCredit;
    }

    public String getMonths() {
        return months;
    }

    public int getTotal() {
        return total;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountCredit() {
        return amountCredit;
    }
}
