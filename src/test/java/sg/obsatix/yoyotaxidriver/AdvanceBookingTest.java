/*
 * Drives the advance booking B2001 through the signed-in main screen. Each test signs in with a
 * location fix, accepts row 1 of the job list, then lets the main looper run so the app's polls,
 * reminders and screen changes happen. Server setters called before accept() fix the pick-up time
 * or status the app will read back. Checks use the server's recorded status and call counts, the
 * fragment in the content frame, and the visible texts.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sg.obsatix.yoyotaxidriver.fragments.AdvanceJobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobHistoryFragment;

/** The accepted advance booking B2001, its banner, details, reminders and due time. */
public class AdvanceBookingTest extends AppTestCase {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // signInLocated returns the screen opened after login, which these tests use as the main
        // activity with its job list loaded.
        main = signInLocated();
    }

    @Test
    public void bannerOpensTheAdvanceBookingDetails() {
        accept();
        // The banner is filled by the accept above; one second of looper time lets the click swap
        // the content frame to the advance details.
        main.findViewById(R.id.layout_upcoming_advance_job).performClick();
        AppHost.advance(1000);
        assertTrue(screen() instanceof AdvanceJobDetailsFragment);
        assertTrue(AppHost.texts(main).containsAll(java.util.List.of("Ahmad Yusof", "Jurong East MRT Station", "Resorts World Sentosa")));
    }

    @Test
    public void noOnThe30MinuteReminderCancelsTheBookingAndRefreshesTheList() {
        // 25 minutes falls inside the 30-minute reminder but outside the 15-minute one, so the
        // Yes/No question is expected rather than the go-now notice.
        server.setAdvancePickupInMinutes("B2001", 25);
        accept();
        // Sixteen seconds is the looper time these tests allow for the reminder to be raised after
        // the accept.
        AppHost.advance(16000);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(AppHost.texts(reminder).toString(), AppHost.texts(reminder).contains("Your advance booking pick-up is in 25 minutes. Will you still take this booking? Tap No to cancel it."));
        // dialog_btn_left is No, the first of the two buttons listed in the reminder's texts.
        reminder.findViewById(R.id.dialog_btn_left).performClick();
        AppHost.advance(1000);
        // After No, the server records status 8 for B2001, the banner hides and the list is
        // fetched again.
        assertEquals(8, server.getBookingStatus("B2001"));
        assertEquals(View.GONE, main.findViewById(R.id.layout_upcoming_advance_job).getVisibility());
        ListView list = main.findViewById(R.id.lv_jobs);
        assertEquals(3, list.getAdapter().getCount());     // B1001, B1002, B1003: the poll ran again
    }

    @Test
    public void afterNoCancelsTheFirstBookingTheNextOneGetsIts30MinuteReminder() {
        server.setAdvancePickupInMinutes("B2001", 25);
        server.setBookingStatus("B2002", 1);
        // B2002 is made acceptable and placed 28 minutes out, so that after B2001 is cancelled it
        // is the next booking to get the 30-minute reminder.
        server.setAdvancePickupInMinutes("B2002", 28);
        accept();                                           // B2001; the list comes back with B2002 second
        // The refreshed list has B2002 at row 1, so the same accept picks it.
        accept();
        AppHost.advance(16000);
        shownReminder().findViewById(R.id.dialog_btn_left).performClick();
        AppHost.advance(1000);
        assertEquals(8, server.getBookingStatus("B2001"));

        // Another 16 seconds brings the second reminder; the full text list pins the title, the
        // message and both buttons in that order.
        AppHost.advance(16000);
        assertEquals(List.of("Alert", "Your advance booking pick-up is in 28 minutes. Will you still take this booking? Tap No to cancel it.",
                "No", "Yes"), AppHost.texts(shownReminder()));
    }

    /** The reminder on screen; the polls' progress dialogs come after it. */
    private static Dialog shownReminder() {
        // Returns the first dialog, in ShadowDialog's order, that is still showing and has a left
        // button; with none it returns null, and the caller's findViewById then throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_btn_left) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void the15MinuteReminderThenTheDueBookingOpensAsCurrent() {
        // 12 minutes falls inside the 15-minute window, whose notice has a single neutral button.
        server.setAdvancePickupInMinutes("B2001", 12);
        accept();
        AppHost.advance(16000);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(AppHost.texts(reminder).toString(), AppHost.texts(reminder).contains("Your advance booking pick-up is in 12 minutes. Please make your way to the pick-up point now."));
        reminder.findViewById(R.id.dialog_btn_neutral).performClick();

        // A pick-up one minute past makes the booking due; 31 seconds covers a 30-second poll,
        // which should open it as the current booking.
        server.setAdvancePickupInMinutes("B2001", -1);
        AppHost.advance(31000);
        assertTrue(screen() instanceof JobDetailsFragment);
        assertTrue(AppHost.texts(main).contains("Ahmad Yusof"));
    }

    @Test
    public void detailsLeftAfterTheDriverCameBackPollNoMore() {
        accept();
        main.findViewById(R.id.layout_upcoming_advance_job).performClick();
        // Ten seconds on the details screen runs it for a while before the activity is paused,
        // stopped and resumed.
        AppHost.advance(10000);
        AppHost.leaveAndReturn(main);
        AppHost.advance(1000);

        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 0);   // Job History
        // Drawer position 2 is Job History; one second lets the fragment swap.
        AppHost.advance(1000);
        assertTrue(screen() instanceof JobHistoryFragment);

        // ViewBooking calls are counted after the details were left; an unchanged count 31 seconds
        // later shows their poll did not survive the leave-and-return cycle.
        int polls = server.callCount("ViewBooking");
        AppHost.advance(31000);
        assertEquals(polls, server.callCount("ViewBooking"));
    }

    private void accept() {
        ListView list = main.findViewById(R.id.lv_jobs);
        // getView builds a fresh row for position 1, so the click reaches the accept button's
        // listener without laying out the ListView.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
    }

    private android.app.Fragment screen() {
        // The fragment in content_frame is what these tests treat as the current screen.
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
