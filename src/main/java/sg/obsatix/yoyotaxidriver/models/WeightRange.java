package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

/**
 * An approximate weight choice of a ParcelType. Serializable because ParcelType serializes its
 * list of these.
 */
public class WeightRange implements Serializable {
}
