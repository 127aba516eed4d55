/*
 * Serializable holder for one notification: an int id plus a booking id, type, two message texts,
 * sound, timestamp and collapse key, all kept as strings. Every field starts as "" or 0, so
 * getters return non-null values unless a setter stores null.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private int id = 0;
    private String bookingId = "";
    private String type = "";
    private String message = "";
    private String messageZH = "";
    private String sound = "";
    private String timestamp = "";
    private String collapseKey = "";

    public void setId(int id) {
        this.id = id;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageZH(String messageZH) {
        this.messageZH = messageZH;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public int getId() {
        return id;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageZH() {
        return messageZH;
    }

    public String getSound() {
        return sound;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    /**
     * Joins all eight fields in a fixed order with ", " separators; a fresh instance gives "id: 0,
     * bookingId: , type: , ..." and a null field prints as "null".
     */
    @Override
    public String toString() {
        return "id: " + this.getId() +
                ", bookingId: " + this.getBookingId() +
                ", type: " + this.getType() +
                ", message: " + this.getMessage() +
                ", messageZH: " + this.getMessageZH() +
                ", sound: " + this.getSound() +
                ", timestamp: " + this.getTimestamp() +
                ", collapseKey: " + this.getCollapseKey();
    }
}
