/*
 * Serializable profile of a driver: a token string, identity and licence numbers, contact details,
 * car details, a language setting and a Company. The constructor runs each setter with "" and a
 * new Company, so every getter of a fresh instance returns a non-null value, while setters store
 * what they are given, null included.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

public class DriverInfo implements Serializable {
    private String token;
    private String id;
    private String nric;
    private String photoUrl;
    private String driverLicenseNumber;
    private String mobile;
    private String email;
    private String fullName;
    private String taxiLicenseNumber;
    private String carPlateNumber;
    private String carType;
    private String carColor;
    private String driverLanguage;
    /**
     * A same-package Company; serializing a DriverInfo serializes it too, so it must be
     * serializable, and getCompany returns the held object itself, so changes made through it show
     * in this profile.
     */
    private Company company;

    /**
     * Fields are filled through the setters rather than field initializers, so a field added later
     * starts as null, not "", unless a matching setter call is added here.
     */
    public DriverInfo() {
        setToken("");
        setId("");
        setNRIC("");
        setPhotoUrl("");
        setDriverLicenseNumber("");
        setMobile("");
        setEmail("");
        setFullName("");
        setTaxiLicenseNumber("");
        setCarPlateNumber("");
        setCarType("");
        setCarColor("");
        setDriverLanguage("");
        setCompany(new Company());
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors for the nric field are spelled setNRIC and getNRIC, unlike the field itself.
     */
    public void setNRIC(String nric) {
        this.nric = nric;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setTaxiLicenseNumber(String taxiLicenseNumber) {
        this.taxiLicenseNumber = taxiLicenseNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setDriverLanguage(String driverLanguage) {
        this.driverLanguage = driverLanguage;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getNRIC() {
        return nric;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTaxiLicenseNumber() {
        return taxiLicenseNumber;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getDriverLanguage() {
        return driverLanguage;
    }

    public Company getCompany() {
        return company;
    }
}
