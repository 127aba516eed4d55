/*
 * Looks up the device position once, preferring a live fix and falling back to cached ones.
 * getLocation registers a GPS and a network listener, each only when its provider is enabled and
 * its permission granted, then starts a 5000 ms Timer. Whichever comes first ends the search: a
 * listener's first fix cancels the timer and removes both listeners, or the timer's
 * GetLastLocation task removes them and reports the newer last-known fix, or null. Results go to
 * the LocationResult stored by getLocation, and stopLocate cancels a search in progress; lm,
 * timer1 and the provider flags are shared by all these paths.
 */
package sg.obsatix.yoyotaxidriver.maps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.utils.Constants;

public class MyLocation implements PopupCallback {
    /**
     * Created on the first getLocation call and reused by later calls, by the listeners, by the
     * fallback task and by stopLocate.
     */
    LocationManager lm;
    /**
     * Replaced on each getLocation call; both listeners and the fallback report to whichever
     * callback was stored last.
     */
    LocationResult locationResult;
    Context context;
    PopupCallback popupCallback;

    /**
     * Timer for the current search's fallback; cancelled by a listener's first fix, by
     * GetLastLocation itself, by stopLocate or by the next getLocation call.
     */
    Timer timer1;

    /**
     * Provider flags from the latest getLocation call; GetLastLocation reads them again to decide
     * which last-known fixes to ask for. If isProviderEnabled throws, they keep their earlier
     * values, which are false on a first call.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;

    /**
     * Returns false only when neither provider reports enabled, and then starts no listener and no
     * timer. It returns true even when no permission is granted and so no listener is registered;
     * the timer still fires, its permission checks fail too, and the callback receives null after
     * 5000 ms.
     */
    public boolean getLocation(Context context, LocationResult result) {
        //I use LocationResult callback class to pass location value from MyLocation to user code.
        locationResult = result;
        this.context = context;
        popupCallback = MyLocation.this;


        if (lm == null)
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //exceptions will be thrown if provider is not permitted.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " Exception: " + e.toString());
            }
        }

        //don't start listeners if no provider is enabled
        if (!gps_enabled && !network_enabled) {
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "no location provider");
            }
            return false;
        }


        if (gps_enabled) {
            try {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // A minimum time of 0 ms and a minimum distance of 0 m take the first fix the
                    // provider produces; the listener ends the search after that one fix.
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
                }

            } catch (SecurityException e) {
                if (e != null && Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " gps_enabled SecurityException: " + e.toString());
                }
            } catch (Exception e) {
                if (e != null && Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " Exception 02: " + e.toString());
                }
            }
        }

        if (network_enabled) {
            try {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
                }

            } catch (SecurityException e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " network_enabled SecurityException: " + e.toString());
                }
            } catch (Exception e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " Exception 03: " + e.toString());
                }
            }
        }

        // This is the fallback deadline: 5000 ms after the listeners start, GetLastLocation runs
        // on the Timer's own thread unless a listener cancels it first. An earlier search's
        // timer is cancelled, so only this search's fallback runs.
        if (timer1 != null) {
            timer1.cancel();
        }
        timer1 = new Timer();
        timer1.schedule(new GetLastLocation(), 5000);
        return true;
    }

    /**
     * On the first GPS fix it cancels the fallback timer before reporting, so a fallback task that
     * has not yet started never runs, then unregisters itself and the network listener.
     * locationListenerNetwork mirrors this with the providers swapped.
     */
    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            try {
                if (timer1 != null) {
                    timer1.cancel();
                }
                locationResult.gotLocation(location);
                lm.removeUpdates(this);
                lm.removeUpdates(locationListenerNetwork);
            } catch (SecurityException e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " locationListenerGps SecurityException: " + e.toString());
                }
            } catch (Exception e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " Exception 05: " + e.toString());
                }
            }
        }

        // Provider state changes are ignored; a disabled provider just delivers no fix and the
        // timer ends the search.
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            try {
                if (timer1 != null) {
                    timer1.cancel();
                }
                locationResult.gotLocation(location);
                lm.removeUpdates(this);
                lm.removeUpdates(locationListenerGps);
            } catch (SecurityException e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " locationListenerNetwork SecurityException: " + e.toString());
                }
            } catch (Exception e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " Exception 06: " + e.toString());
                }
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    // Falls back to the last known location when no update arrived in time.
    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            try {
                // run() executes on the Timer thread, which has no Looper of its own. Timer runs
                // this task once, so prepare is not called twice on that thread, and the timer is
                // cancelled so its thread ends after this run.
                Looper.prepare();
                timer1.cancel();

                // Stops both live listeners before reading cached fixes, so the search ends here
                // rather than also reporting a later live fix.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    lm.removeUpdates(locationListenerGps);
                    lm.removeUpdates(locationListenerNetwork);
                }

                // Each stays null when its provider was not enabled at getLocation time, its
                // permission is missing, or no fix is cached.
                Location net_loc = null;
                Location gps_loc = null;
                if (gps_enabled) {
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }

                if (network_enabled) {
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }

                //if there are both values use the latest one
                if (gps_loc != null && net_loc != null) {
                    // A strictly newer GPS time wins; on equal times the network fix is used, e.g.
                    // both stamped 1000 ms gives net_loc.
                    if (gps_loc.getTime() > net_loc.getTime()) {
                        locationResult.gotLocation(gps_loc);
                    } else {
                        locationResult.gotLocation(net_loc);
                    }
                    return;
                }

                if (gps_loc != null) {
                    locationResult.gotLocation(gps_loc);
                    return;
                }

                if (net_loc != null) {
                    locationResult.gotLocation(net_loc);
                    return;
                } else {
                    // Neither provider had a cached fix, so the callback gets null; LocationResult
                    // implementations must accept null here.
                    locationResult.gotLocation(null);
                }
            } catch (SecurityException e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " GetLastLocation SecurityException: " + e.toString());
                }
            } catch (Exception e) {
                if (e != null && Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", String.valueOf(MyLocation.class) + " Exception 07: " + e.toString());
                }
            }
        }
    }

    /**
     * Implemented by callers to receive the single result of a search. gotLocation runs in a
     * listener callback for a live fix but on the Timer's background thread for the fallback, so
     * work that needs the main thread must be posted there.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Fulfils PopupCallback with an empty body; popup results do not touch the location search.
     */
    @Override
    public void callBackPopup(Object obj, int processID, int resultCode) {
    }

    /**
     * Ends a search early by cancelling the fallback timer and unregistering both listeners. When
     * either location permission is granted, lm must already have been set by a getLocation call.
     */
    public void stopLocate(Context context) {
        if (timer1 != null) {
            timer1.cancel();
        }

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);
        }
    }
}
