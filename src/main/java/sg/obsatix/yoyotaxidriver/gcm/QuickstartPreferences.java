/*
 * Holds the local broadcast action announcing that registration has finished.
 */
package sg.obsatix.yoyotaxidriver.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
