/*
 * Describes one kind of parcel: a numeric id, a name, whether a photo is required, and a list of
 * approximate weight ranges that can be replaced as a whole or extended one entry at a time.
 */
package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParcelType implements Serializable {


    private static final long serialVersionUID = 2125168597357298754L;

    private int id = 0;
    private String name = "";
    private boolean isPhotoRequired = false;
    private List<WeightRange> approximateWeightList = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsPhotoRequired(boolean isPhotoRequired) {
        this.isPhotoRequired = isPhotoRequired;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here.
     */
    public void setApproximateWeightList(List<WeightRange> approximateWeightList) {
        this.approximateWeightList = approximateWeightList;
    }

    /**
     * Appends to whichever list is currently held, including one passed to
     * setApproximateWeightList; if that list was null, this throws NullPointerException.
     */
    public void addApproximateWeight(WeightRange approximateWeight) {
        this.approximateWeightList.add(approximateWeight);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsPhotoRequired() {
        return isPhotoRequired;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this ParcelType.
     */
    public List<WeightRange> getApproximateWeightList() {
        return approximateWeightList;
    }
}
