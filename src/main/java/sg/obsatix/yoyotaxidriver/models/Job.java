/*
 * Holds one booking as a plain mutable record: identifiers, status as text and as a number, pickup
 * and drop-off addresses with coordinates and place IDs, fare amounts, payment flags and message,
 * a customer, a promotion, and no-show timer state. Each field has its own getter and setter with
 * no checks and nothing derived, so amounts such as totalAmountAfterDiscount hold whatever the
 * caller stored rather than being worked out from the other fields. Because it is Serializable, a
 * whole Job can be written or passed as one object, along with its Customer and Promotion, as long
 * as those types can be serialized too.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

import sg.obsatix.yoyotaxidriver.utils.Constants;

/**
 * Every accessor reads or writes exactly one field, so keeping related fields consistent is the
 * caller's job.
 */
public class Job implements Serializable {

    /**
     * Most String fields start as empty strings and numeric fields start at zero, so a Job whose
     * setters were never called reads back "" or 0 rather than null.
     */
    private String bookingId = "";
    private String bookingNo = "";
    private String bookingStatus = "";
    /**
     * Numeric form of the status, stored apart from bookingStatus; neither setter touches the
     * other field, so code that changes one must also change the other to keep them in step.
     */
    private int bookingStatusValue = 0;
    private String bookingDate = "";
    private String bookingFrom = "";
    /**
     * Coordinates default to 0, the same value as a real position at latitude 0, longitude 0, so
     * an unset location is not told apart by these fields alone.
     */
    private double bookingFromLat = 0;
    private double bookingFromLong = 0;
    private String bookingTo = "";
    private double bookingToLat = 0;
    private double bookingToLong = 0;
    private String bookingNote = "";
    private String bookingPickUp = "";
    private String bookingReason = "";
    private String bookingComment = "";
    /**
     * Only the booking flag is set here; the status flag, message and transaction id are separate
     * fields, and none of them is updated when another changes.
     */
    private boolean payWithMcpayment = false;
    private boolean mcpaymentStatus = false;
    /**
     * Fare parts are kept separately, and nothing in this class adds booking fee, extra or tips
     * into totalAmount.
     */
    private double estimatedFare = 0;
    private double bookingFee = 0;
    private double extraAmount = 0;
    private double tipsAmount = 0;
    private double totalAmount = 0;
    /**
     * Set independently of totalAmount and promotion; a caller that applies a discount must store
     * the result here itself.
     */
    private double totalAmountAfterDiscount = 0;
    private String pickupOn = "";
    private String pickupDate = "";
    private String bookingType = "";
    private String mcpaymentMessage = "";
    private int timeOut = 0;
    /**
     * The only String field with no initializer, so it stays null until setPromotionAmount is
     * called; callers must allow for null here. It is also held as text, unlike the double money
     * fields.
     */
    private String promotionAmount;
    /**
     * Both start as new instances, so getCustomer and getPromotion return an object by default;
     * their setters store whatever is passed, null included.
     */
    private Customer customer = new Customer();
    private Promotion promotion = new Promotion();
    /**
     * Starts at the full no-show countdown from Constants; the setter overwrites it with the
     * remaining time the caller passes, and because the field belongs to the Job, that remaining
     * time is kept when the Job is serialized.
     */
    private long noShowCountDownTimeLeft = Constants.NO_SHOW_COUNTDOWN_TIME;
    /**
     * Starts false and is independent of the countdown value; changing one does not change the
     * other.
     */
    private boolean isNoShowEnabled = false;
    private String tunnelName = "";
    private String placeIDFrom = "";
    private String placeIDTo = "";

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setBookingStatusValue(int bookingStatusValue) {
        this.bookingStatusValue = bookingStatusValue;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setBookingFrom(String bookingFrom) {
        this.bookingFrom = bookingFrom;
    }

    public void setBookingFromLat(double bookingFromLat) {
        this.bookingFromLat = bookingFromLat;
    }

    public void setBookingFromLong(double bookingFromLong) {
        this.bookingFromLong = bookingFromLong;
    }

    public void setBookingTo(String bookingTo) {
        this.bookingTo = bookingTo;
    }

    public void setBookingToLat(double bookingToLat) {
        this.bookingToLat = bookingToLat;
    }

    public void setBookingToLong(double bookingToLong) {
        this.bookingToLong = bookingToLong;
    }

    public void setBookingNote(String bookingNote) {
        this.bookingNote = bookingNote;
    }

    public void setBookingPickUp(String bookingPickUp) {
        this.bookingPickUp = bookingPickUp;
    }

    public void setBookingReason(String bookingReason) {
        this.bookingReason = bookingReason;
    }

    public void setBookingComment(String bookingComment) {
        this.bookingComment = bookingComment;
    }

    public void setPayWithMcpayment(boolean payWithMcpayment) {
        this.payWithMcpayment = payWithMcpayment;
    }

    public void setMcpaymentStatus(boolean mcpaymentStatus) {
        this.mcpaymentStatus = mcpaymentStatus;
    }

    public void setEstimatedFare(double estimatedFare) {
        this.estimatedFare = estimatedFare;
    }

    public void setBookingFee(double bookingFee) {
        this.bookingFee = bookingFee;
    }

    public void setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
    }

    public void setTipsAmount(double tipsAmount) {
        this.tipsAmount = tipsAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalAmountAfterDiscount(double totalAmountAfterDiscount) {
        this.totalAmountAfterDiscount = totalAmountAfterDiscount;
    }

    public void setPickupOn(String pickupOn) {
        this.pickupOn = pickupOn;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public void setMcpaymentMessage(String mcpaymentMessage) {
        this.mcpaymentMessage = mcpaymentMessage;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setNoShowCountDownTimeLeft(long noShowCountDownTimeLeft) {
        this.noShowCountDownTimeLeft = noShowCountDownTimeLeft;
    }

    /**
     * The accessor pair keeps the "Is" prefix of the field name, giving setIsNoShowEnabled and
     * getIsNoShowEnabled.
     */
    public void setIsNoShowEnabled(boolean isNoShowEnabled) {
        this.isNoShowEnabled = isNoShowEnabled;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public int getBookingStatusValue() {
        return bookingStatusValue;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingFrom() {
        return bookingFrom;
    }

    public double getBookingFromLat() {
        return bookingFromLat;
    }

    public double getBookingFromLong() {
        return bookingFromLong;
    }

    public String getBookingTo() {
        return bookingTo;
    }

    public double getBookingToLat() {
        return bookingToLat;
    }

    public double getBookingToLong() {
        return bookingToLong;
    }

    public String getBookingNote() {
        return bookingNote;
    }

    public String getBookingPickUp() {
        return bookingPickUp;
    }

    public String getBookingReason() {
        return bookingReason;
    }

    public String getBookingComment() {
        return bookingComment;
    }

    public boolean getPayWithMcpayment() {
        return payWithMcpayment;
    }

    public boolean getMcpaymentStatus() {
        return mcpaymentStatus;
    }

    public double getEstimatedFare() {
        return estimatedFare;
    }

    public double getBookingFee() {
        return bookingFee;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    public double getTipsAmount() {
        return tipsAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalAmountAfterDiscount() {
        return totalAmountAfterDiscount;
    }

    public String getPickupOn() {
        return pickupOn;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getBookingType() {
        return bookingType;
    }

    public String getMcpaymentMessage() {
        return mcpaymentMessage;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public long getNoShowCountDownTimeLeft() {
        return noShowCountDownTimeLeft;
    }

    public boolean getIsNoShowEnabled() {
        return isNoShowEnabled;
    }

    public String getTunnelName() {
        return tunnelName;
    }

    public void setTunnelName(String tunnelName) {
        this.tunnelName = tunnelName;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getPlaceIDTo() {
        return placeIDTo;
    }

    public void setPlaceIDTo(String placeIDTo) {
        this.placeIDTo = placeIDTo;
    }

    public String getPlaceIDFrom() {
        return placeIDFrom;
    }

    public void setPlaceIDFrom(String placeIDFrom) {
        this.placeIDFrom = placeIDFrom;
    }

    /**
     * Declared after the methods, yet like the other field initializers it runs before the
     * constructor body, so it already holds "" when any accessor is first called.
     */
    private String mcpaymentTransactionId = "";

    public String getMcpaymentTransactionId() {
        return mcpaymentTransactionId;
    }

    public void setMcpaymentTransactionId(String mcpaymentTransactionId) {
        this.mcpaymentTransactionId = mcpaymentTransactionId;
    }
}
