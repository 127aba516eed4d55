/*
 * Follows express booking B1001 after setUp accepts it from row 0 of the job list, so each test
 * starts on JobDetailsFragment with that booking current. Tests press the detail screen's buttons,
 * let the looper run, and check both the status the server records and which fragment fills the
 * content frame. The call test checks the permission request and the intent started instead of the
 * server.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sg.obsatix.yoyotaxidriver.fragments.FullMapFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.TripSummaryFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;

/** The current booking, from the accepted express booking B1001 to the end of the trip. */
public class CurrentBookingTest extends AppTestCase {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = signInLocated();
        ListView list = main.findViewById(R.id.lv_jobs);
        // Row 0 holds B1001; accepting it and waiting one second opens its details.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
    }

    @Test
    public void arrivedThenNoShowOnceItsCountdownEnds() {
        assertTrue(screen() instanceof JobDetailsFragment);
        assertTrue(AppHost.texts(main).containsAll(java.util.List.of("Wong Kai Ming", "Changi Airport Terminal 3", "Marina Bay Sands", "$28.50")));
        // Arrived shows No Show disabled; after two seconds the server holds status 7 and the
        // button is enabled.
        main.findViewById(R.id.btn_arrived).performClick();
        View noShow = main.findViewById(R.id.btn_no_show);
        assertEquals(View.VISIBLE, noShow.getVisibility());
        assertFalse(noShow.isEnabled());
        AppHost.advance(2000);
        assertEquals(7, server.getBookingStatus("B1001"));
        assertTrue(noShow.isEnabled());
        // No Show leaves the server at status 4 and the content frame back on the job list.
        noShow.performClick();
        AppHost.advance(1000);
        assertEquals(4, server.getBookingStatus("B1001"));
        assertTrue(screen() instanceof JobsFragment);
    }

    @Test
    public void pickedUpShowsEndTripWhoseLongPressOpensTheSummary() {
        // Picked up records status 3, shows the passenger-on-board status text and makes End Trip
        // visible.
        main.findViewById(R.id.btn_picked_up).performClick();
        AppHost.advance(1000);
        assertEquals(3, server.getBookingStatus("B1001"));
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.text_job_status_passenger_on_board)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_end_trip).getVisibility());

        // performLongClick calls End Trip's long-click listener directly, without a touch gesture;
        // its result is the trip summary.
        main.findViewById(R.id.rv_end_trip).performLongClick();
        AppHost.advance(1000);
        assertTrue(screen() instanceof TripSummaryFragment);
    }

    @Test
    public void aBookingCancelledOnTheServerClosesAtTheNext30SecondView() {
        // With status 0 set, the details still show after 15 seconds and are gone after 31, once
        // the 30-second view of the booking has run.
        server.setBookingStatus("B1001", 0);
        AppHost.advance(15000);
        assertTrue(screen() instanceof JobDetailsFragment);
        AppHost.advance(16000);
        assertTrue(screen() instanceof JobsFragment);
    }

    @Test
    public void callButtonAsksForThePermissionThenCallsTheCustomer() {
        // Without CALL_PHONE the tap only requests it; after it is granted the same tap starts
        // ACTION_CALL to the customer's number.
        main.findViewById(R.id.btn_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+6598760001", call.getDataString());
    }

    @Test
    public void mapButtonsOpenTheFullMap() {
        // btn_map_to opens FullMapFragment; FullMapTest checks what that map holds.
        main.findViewById(R.id.btn_map_to).performClick();
        AppHost.advance(1000);
        assertTrue(screen() instanceof FullMapFragment);
    }

    private android.app.Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
