/*
 * Holds the Maps receive permission name as a constant string.
 */
package sg.obsatix.yoyotaxidriver;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="sg.obsatix.yoyotaxidriver.permission.MAPS_RECEIVE";
    }
}
