/*
 * Opens the full map for the first job after sign-in and inspects the GoogleMap inside
 * FullMapFragment: its markers, their icons and the camera bounds. setUp grants location and sets
 * a fix before sign-in; openMap signs in, sets the fix again, accepts row 0 and presses one of the
 * detail screen's map buttons. The taxi icon's colour follows the driver signed in, and the
 * navigate button either starts a maps app or shows a toast when nothing resolves.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.content.pm.ResolveInfo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sg.obsatix.yoyotaxidriver.fragments.FullMapFragment;

/** The full map of the current booking B1001, opened from its map buttons. */
public class FullMapTest extends AppTestCase {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        locate(1.3000, 103.8500);
    }

    @Test
    public void pickUpAndRedTaxiMarkersWithTheCameraFittedAndRefreshedEvery15Seconds() {
        // btn_map_from puts the pick-up marker first and the taxi second.
        openMap("tan.ahkow@example.com", "password123", R.id.btn_map_from);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FullMapFragment);
        List<Marker> markers = map().getMarkers();
        assertEquals(2, markers.size());
        assertEquals(main.getString(R.string.label_pick_up), markers.get(0).getTitle());
        assertEquals(1.3554, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(R.drawable.ic_map_pin_taxi_red, markers.get(1).getIcon().getResourceId());
        LatLngBounds camera = map().getCameraUpdate().getBounds();
        // The camera is checked by its bounds, so both markers must lie within the fitted
        // rectangle, edges included.
        assertTrue(inside(camera, markers.get(0)) && inside(camera, markers.get(1)));

        AppHost.advance(30000);          // the app asks for its next fix; the taxi has moved
        // The new fix moves the taxi to longitude 104.0; 15 more seconds is one map refresh, after
        // which marker 1 must sit there and the refitted camera must still contain it.
        locate(1.3400, 104.0000);
        AppHost.advance(15000);
        Marker taxi = map().getMarkers().get(1);
        assertEquals(104.0, taxi.getPosition().longitude, 1e-9);
        assertTrue(inside(map().getCameraUpdate().getBounds(), taxi));
    }

    @Test
    public void navigateHandsOffToAMapsAppOrSaysNoneIsInstalled() {
        openMap("tan.ahkow@example.com", "password123", R.id.btn_map_from);
        main.findViewById(R.id.btn_navigate).performClick();
        // With no activity resolving the maps intent, the first tap only shows the not-installed
        // toast.
        assertEquals(main.getString(R.string.alert_message_google_map_not_installed), ShadowToast.getTextOfLatestToast());

        // The registered intent carries the geo query with B1001's pick-up coordinates and the
        // maps package, so the package manager resolves it for the next tap.
        Intent maps = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0?q=1.3554,103.9865")).setPackage("com.google.android.apps.maps");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.google.android.apps.maps";
        app.activityInfo.name = "MapsActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(maps, app);
        // Now the intent resolves, so the same tap starts it with that data and package.
        main.findViewById(R.id.btn_navigate).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("geo:0,0?q=1.3554,103.9865", started.getDataString());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }

    @Test
    public void dropOffWithTheGreenTaxiOfAGreenCar() {
        // A second driver, whose car gives the green taxi icon; btn_map_to puts the drop-off
        // marker first.
        openMap("lim.meiling@example.com", "secret456", R.id.btn_map_to);
        List<Marker> markers = map().getMarkers();
        assertEquals(main.getString(R.string.label_drop_off), markers.get(0).getTitle());
        assertEquals(103.8607, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(R.drawable.ic_map_pin_taxi_green, markers.get(1).getIcon().getResourceId());
    }

    private void openMap(String email, String password, int mapButton) {
        main = AppHost.signIn(email, password);
        // The fix is set again after sign-in so the job list's poll, which waits for a location,
        // loads before row 0 is accepted.
        locate(1.3000, 103.8500);
        AppHost.advance(1000);
        ListView list = main.findViewById(R.id.lv_jobs);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
        main.findViewById(mapButton).performClick();
        AppHost.advance(1000);
    }

    private static boolean inside(LatLngBounds b, Marker m) {
        // Both ends of each range count as inside.
        double lat = m.getPosition().latitude, lng = m.getPosition().longitude;
        return b.southwest.latitude <= lat && lat <= b.northeast.latitude && b.southwest.longitude <= lng && lng <= b.northeast.longitude;
    }

    private GoogleMap map() {
        android.app.Fragment screen = main.getFragmentManager().findFragmentById(R.id.content_frame);
        MapFragment map = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map_full);
        // The map fragment is looked up in the screen's fragment manager first, then in its child
        // manager, so either place FullMapFragment adds it is found.
        return (map != null ? map : (MapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map_full)).getMap();
    }
}
