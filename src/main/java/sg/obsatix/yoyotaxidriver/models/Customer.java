/*
 * Filled one field at a time through setters. Only the full name and the mobile number can be read
 * back.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

/**
 * The passenger of a booking. Every string defaults to "".
 */
public class Customer implements Serializable {
    private String fullName = "";
    private String photoUrl = "";
    private String mobile = "";
    private String email = "";

    public void setFullName(String fullName) {
        // A null argument is stored as it is and replaces the "" default.
        this.fullName = fullName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }
}
