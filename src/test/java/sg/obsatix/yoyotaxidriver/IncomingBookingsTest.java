/*
 * Signs in a located driver before each test, then drives the jobs list through the test server.
 * It checks which offers the list shows and how it refills after a refresh tap, a swipe or the
 * countdown. It also checks what accepting a row does on success, when another driver already took
 * the booking, and when the server is down. Each step that sends a request is followed by
 * AppHost.advance, so the reply is handled before the assertions run.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sg.obsatix.yoyotaxidriver.fragments.JobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;

/** The incoming list polled from the server, and accepting a booking from its row. */
public class IncomingBookingsTest extends AppTestCase {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // signInLocated hands back the main activity with the jobs list already loaded; the tests
        // below expect it to hold three offers.
        main = signInLocated();
    }

    @Test
    public void listShowsOffersAndPollsAgainOnRefreshSwipeAndCountdown() {
        ListView list = main.findViewById(R.id.lv_jobs);
        assertEquals(3, list.getAdapter().getCount());
        List<String> first = rowTexts(0);
        assertTrue(first.toString(), first.containsAll(List.of("Changi Airport Terminal 3", "Marina Bay Sands", "$28.50", "Cash")));
        assertTrue(rowTexts(2).containsAll(List.of("ION Orchard", "Raffles Hotel", "$12.00", main.getString(R.string.label_masterpass))));

        // Status 0 takes a booking out of the next poll, as the counts below show, so the rows
        // shift up and a different booking lands in the third row.
        server.setBookingStatus("B1001", 0);
        main.findViewById(R.id.btn_refresh).performClick();
        AppHost.advance(1000);
        assertTrue(rowTexts(2).contains("Singapore Botanic Gardens"));

        server.setBookingStatus("B1002", 0);
        SwipeRefreshLayout swipe = main.findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        AppHost.advance(1000);
        assertEquals(2, list.getAdapter().getCount());

        // With B2001 and B1003 also gone nothing is left to offer. 31 s of looper time lets the
        // countdown run out and poll again with no tap, and that poll must show the empty-list
        // layout.
        server.setBookingStatus("B2001", 0);
        server.setBookingStatus("B1003", 0);
        AppHost.advance(31000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_job).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void acceptingExpressOpensItsDetailsAndAdvanceShowsTheBanner() {
        // Accepting row 1 (B2001) must set its status to 2 on the server and show the
        // upcoming-advance banner with that booking's address.
        row(1).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
        assertEquals(2, server.getBookingStatus("B2001"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_upcoming_advance_job).getVisibility());
        assertEquals("Jurong East MRT Station", ((TextView) main.findViewById(R.id.tv_upcoming_advance_booking_address)).getText().toString());

        // Row 0 is B1001: accepting it records the signed-in driver on the booking and replaces
        // the list with JobDetailsFragment showing the booking's details.
        row(0).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
        assertEquals("tan.ahkow@example.com", server.getBookingDriver("B1001"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof JobDetailsFragment);
        assertTrue(AppHost.texts(main).contains("Wong Kai Ming"));
    }

    @Test
    public void aBookingTakenMeanwhileShowsTheServerMessageAndTheListRefreshes() {
        server.setBookingStatus("B1001", 2);              // another driver accepted it first
        row(0).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
        // The server's refusal text appears in a dialog and the list fragment stays. A fresh poll
        // then puts the next booking in row 0.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).contains("This booking is no longer available."));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof JobsFragment);
        assertTrue(rowTexts(0).contains("Jurong East MRT Station"));       // polled again without B1001
    }

    @Test
    public void anAcceptThatFailsLetsTheCountdownGoOn() {
        // With the server stopped the accept request fails; the countdown must keep ticking, so
        // its text read now has to differ 5 s later.
        server.stop();
        row(0).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);

        TextView countdown = main.findViewById(R.id.tv_countdown_time);
        String shown = countdown.getText().toString();
        AppHost.advance(5000);
        assertNotEquals(shown, countdown.getText().toString());
    }

    /**
     * A null convertView makes the adapter inflate and bind a fresh row on each call, so clicks
     * reach the listeners getView itself attaches.
     */
    private View row(int i) {
        ListView list = main.findViewById(R.id.lv_jobs);
        return list.getAdapter().getView(i, null, list);
    }

    private List<String> rowTexts(int i) {
        return AppHost.texts(row(i));
    }
}
