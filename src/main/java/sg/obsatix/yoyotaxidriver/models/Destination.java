/*
 * Serializable record for one destination: parcel details, the destination address with unit,
 * postal code and coordinates, receiver and note texts, a signature image URL string and a list of
 * parcel image strings. Strings start as "" and coordinates as 0, the image list starts empty, and
 * each setter stores the given value as it is.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Destination implements Serializable {
    /**
     * The explicit id keeps the serialized form stable across compatible changes to the fields.
     */
    private static final long serialVersionUID = -7878844923310034415L;

    private String id = "";
    private String parcelType = "";
    private String approximateWeight = "";
    private String destAddressDisplayName = "";
    private String destAddress = "";
    private String destAddressUnitNumber = "";
    private String destAddressPostalCode = "";
    /**
     * 0 doubles as the unset value, so an unset pair reads as latitude 0, longitude 0.
     */
    private double destAddressLat = 0;
    private double destAddressLon = 0;
    private String attentionTo = "";
    private String receiverMobile = "";
    private String receivedBy = "";
    private String receiverComment = "";
    private String note = "";
    private String reasonReturn = "";
    private String imgUrlSignatureCustomer = "";
    /**
     * A new ArrayList per instance, so separate Destinations never share a list unless
     * setParcelImages hands the same list to both.
     */
    private List<String> parcelImages = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setParcelType(String parcelType) {
        this.parcelType = parcelType;
    }

    public void setApproximateWeight(String approximateWeight) {
        this.approximateWeight = approximateWeight;
    }

    public void setDestAddressDisplayName(String destAddressDisplayName) {
        this.destAddressDisplayName = destAddressDisplayName;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public void setDestAddressUnitNumber(String destAddressUnitNumber) {
        this.destAddressUnitNumber = destAddressUnitNumber;
    }

    public void setDestAddressPostalCode(String destAddressPostalCode) {
        this.destAddressPostalCode = destAddressPostalCode;
    }

    public void setDestAddressLat(double destAddressLat) {
        this.destAddressLat = destAddressLat;
    }

    public void setDestAddressLon(double destAddressLon) {
        this.destAddressLon = destAddressLon;
    }

    public void setAttentionTo(String attentionTo) {
        this.attentionTo = attentionTo;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    public void setReceiverComment(String receiverComment) {
        this.receiverComment = receiverComment;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReasonReturn(String reasonReturn) {
        this.reasonReturn = reasonReturn;
    }

    public void setImgUrlSignatureCustomer(String imgUrlSignatureCustomer) {
        this.imgUrlSignatureCustomer = imgUrlSignatureCustomer;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes through either reference show
     * in both. A null here makes addParcelImage throw NullPointerException, and serializing needs
     * the stored list to be serializable, as the default ArrayList is.
     */
    public void setParcelImages(List<String> parcelImages) {
        this.parcelImages = parcelImages;
    }

    /**
     * Appends to whichever list is current, the default one or the one last set; duplicates are
     * kept.
     */
    public void addParcelImage(String parcelImage) {
        this.parcelImages.add(parcelImage);
    }

    public String getId() {
        return id;
    }

    public String getParcelType() {
        return parcelType;
    }

    public String getApproximateWeight() {
        return approximateWeight;
    }

    public String getDestAddressDisplayName() {
        return destAddressDisplayName;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public String getDestAddressUnitNumber() {
        return destAddressUnitNumber;
    }

    public String getDestAddressPostalCode() {
        return destAddressPostalCode;
    }

    public double getDestAddressLat() {
        return destAddressLat;
    }

    public double getDestAddressLon() {
        return destAddressLon;
    }

    public String getAttentionTo() {
        return attentionTo;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public String getReceiverComment() {
        return receiverComment;
    }

    public String getNote() {
        return note;
    }

    public String getReasonReturn() {
        return reasonReturn;
    }

    public String getImgUrlSignatureCustomer() {
        return imgUrlSignatureCustomer;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this object.
     */
    public List<String> getParcelImages() {
        return parcelImages;
    }
}
