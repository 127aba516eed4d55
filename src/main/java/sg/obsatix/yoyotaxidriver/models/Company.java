package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

/**
 * The driver's company, held by DriverInfo (which is Serializable, so this must be too). Every
 * string defaults to "".
 */
public class Company implements Serializable {
    private String name = "";
    private String address = "";
    private String phone = "";
    private String email = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
