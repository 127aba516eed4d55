package sg.obsatix.yoyotaxidriver.models;

import java.io.Serializable;

/**
 * A driver's current location as held by Driver (not android.location.Location). Serializable
 * because Driver is.
 */
public class Location implements Serializable {
}
