/*
 * Serializable snapshot of a driver: id, name, mobile, a current position, and four distance and
 * time estimates toward the source and destination locations, kept as strings. Unset strings are
 * "" and the position starts as a new models-package Location, so getters return non-null values
 * until a setter stores null.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

public class Driver implements Serializable {
    private static final long serialVersionUID = 9186336584974159828L;

    private String id = "";
    private String name = "";
    private String mobile = "";
    /**
     * Resolves to sg.obsatix.yoyotaxidriver.models.Location, not android.location.Location, since
     * none is imported; serializing a Driver serializes this object too, so that type must be
     * serializable.
     */
    private Location currentLocation = new Location();
    /**
     * Stored as given text; nothing here parses the estimates or checks their units.
     */
    private String estimateDistanceToSrcLocation = "";
    private String estimateTimeToSrcLocation = "";
    private String estimateDistanceToDestLocation = "";
    private String estimateTimeToDestLocation = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setEstimateDistanceToSrcLocation(String estimateDistanceToSrcLocation) {
        this.estimateDistanceToSrcLocation = estimateDistanceToSrcLocation;
    }

    public void setEstimateTimeToSrcLocation(String estimateTimeToSrcLocation) {
        this.estimateTimeToSrcLocation = estimateTimeToSrcLocation;
    }

    public void setEstimateDistanceToDestLocation(String estimateDistanceToDestLocation) {
        this.estimateDistanceToDestLocation = estimateDistanceToDestLocation;
    }

    public void setEstimateTimeToDestLocation(String estimateTimeToDestLocation) {
        this.estimateTimeToDestLocation = estimateTimeToDestLocation;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public String getEstimateDistanceToSrcLocation() {
        return estimateDistanceToSrcLocation;
    }

    public String getEstimateTimeToSrcLocation() {
        return estimateTimeToSrcLocation;
    }

    public String getEstimateDistanceToDestLocation() {
        return estimateDistanceToDestLocation;
    }

    public String getEstimateTimeToDestLocation() {
        return estimateTimeToDestLocation;
    }
}
