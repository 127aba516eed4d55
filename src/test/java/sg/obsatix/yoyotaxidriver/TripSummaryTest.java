/*
 * Takes a job row through accept, picked up and a long press on End Trip to reach
 * TripSummaryFragment. It enters fare and extra as separate dollars and cents fields and checks
 * the promotion and total shown. It then checks payment: the status and amounts the server
 * records, the fare and extra limits and their dialogs, a server refusal, and a declined
 * MasterPass payment falling back to cash. main comes from signInLocated in setUp, and each helper
 * reads or clicks views on it.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.obsatix.yoyotaxidriver.fragments.TripSummaryFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;

/** The trip summary of a picked-up booking, opened by a long press on End Trip. */
public class TripSummaryTest extends AppTestCase {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = signInLocated();
    }

    @Test
    public void percentPromotionTotalThenPaySendsTheAmountsAndReturnsToTheJobs() {
        endTripOfRow(0);                                  // B1001: fee 3.00, 10% off
        assertTrue(screen() instanceof TripSummaryFragment);
        amount(R.id.et_fare_01, "20", R.id.et_fare_02, "00");
        amount(R.id.et_extra_01, "5", R.id.et_extra_02, "00");
        // The promotion applies to fare, extra and fee together.
        assertEquals("-2.80", text(R.id.tv_promotion));   // 10% of 20 + 5 + 3
        // Total = fare + extra + fee − promotion: 20 + 5 + 3 − 2.80 = 25.20.
        assertEquals("25.20", text(R.id.tv_total));

        main.findViewById(R.id.rv_pay).performClick();
        AppHost.advance(1000);
        // After payment the server holds status 5 for the booking.
        assertEquals(5, server.getBookingStatus("B1001"));
        // Index 0 is the fare, 1 the extra and 3 the total. Index 2 is not checked here.
        double[] amounts = server.getBookingAmounts("B1001");
        assertEquals(20.0, amounts[0], 1e-9);
        assertEquals(5.0, amounts[1], 1e-9);
        assertEquals(25.2, amounts[3], 1e-9);
        assertEquals("Trip completed. Thank you!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof JobsFragment);
    }

    @Test
    public void absolutePromotionIsTakenOffTheTotal() {
        // Status 0 and a refresh put B1001 back in the list, which shifts B1003 into row 2.
        server.setBookingStatus("B1001", 0);
        main.findViewById(R.id.btn_refresh).performClick();
        AppHost.advance(1000);
        endTripOfRow(2);                                  // B1003: fee 2.50, $5 off
        // A fixed promotion is shown before any fare is entered.
        assertEquals("-5.00", text(R.id.tv_promotion));
        amount(R.id.et_fare_01, "24", R.id.et_fare_02, "00");
        // 24.00 + 2.50 fee − 5.00 = 21.50.
        assertEquals("21.50", text(R.id.tv_total));
    }

    @Test
    public void fareOver999_99AndExtraOver399_99ShowTheDialogAndClearTheFields() {
        endTripOfRow(0);
        // 1000.00 is above the 999.99 fare limit.
        amount(R.id.et_fare_01, "1000", R.id.et_fare_02, "00");
        okOnDialog(main.getString(R.string.error_message_invalid_fare));
        // Both the dollars and the cents fields are cleared after OK.
        assertEquals("", text(R.id.et_fare_01));
        assertEquals("", text(R.id.et_fare_02));

        // 400.00 is above the 399.99 extra limit.
        amount(R.id.et_extra_01, "400", R.id.et_extra_02, "00");
        okOnDialog(main.getString(R.string.error_message_invalid_extra_amount));
        assertEquals("", text(R.id.et_extra_01));
        assertEquals("", text(R.id.et_extra_02));
    }

    @Test
    public void serverRefusalShowsItsMessageAndEnablesPayAgain() {
        endTripOfRow(0);
        amount(R.id.et_fare_01, "20", R.id.et_fare_02, "00");
        server.setBookingStatus("B1001", 0);              // the customer cancelled meanwhile
        main.findViewById(R.id.rv_pay).performClick();
        // Checked before the clock advances: pay is disabled while the request is in flight, which
        // blocks a second submit.
        assertFalse(main.findViewById(R.id.btn_pay).isEnabled());
        AppHost.advance(1000);
        // The dialog shows the server's own refusal text.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).contains("The status is not valid."));
        // Once the refusal arrives, pay is enabled again and the summary stays open for another
        // try.
        assertTrue(main.findViewById(R.id.btn_pay).isEnabled());
        assertTrue(screen() instanceof TripSummaryFragment);
    }

    @Test
    public void declinedMasterPassTurnsToCashWhichReturnsToTheJobs() {
        // The server declines every MasterPass charge from now on.
        server.setMasterPassDeclined(true);
        endTripOfRow(2);                                  // B1002, paid with MasterPass
        assertEquals(main.getString(R.string.label_masterpass), text(R.id.tv_payment_mode));
        amount(R.id.et_fare_01, "12", R.id.et_fare_02, "00");
        main.findViewById(R.id.rv_pay).performClick();
        AppHost.advance(1000);
        okOnDialog(main.getString(R.string.error_message_masterpass_failed));
        // After OK on the failure dialog, the payment mode switches to cash.
        assertEquals(main.getString(R.string.label_cash), text(R.id.tv_payment_mode));
        // The MasterPass pay button is hidden once the mode is cash.
        assertEquals(View.GONE, main.findViewById(R.id.rv_pay).getVisibility());
        // The driver leaves the app and comes back: the cash button is still there.
        AppHost.leaveAndReturn(main);
        AppHost.advance(1000);
        // The cash button survives the screen going away and coming back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_pay_cash).getVisibility());

        main.findViewById(R.id.rv_pay_cash).performClick();
        AppHost.advance(1000);
        assertEquals(5, server.getBookingStatus("B1002"));
        assertTrue(screen() instanceof JobsFragment);
    }

    private void endTripOfRow(int row) {
        ListView list = main.findViewById(R.id.lv_jobs);
        // Builds the row's view straight from the adapter and clicks its accept button, so the
        // click does not depend on the ListView having created child views.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
        main.findViewById(R.id.btn_picked_up).performClick();
        AppHost.advance(1000);
        // A long press, not a tap, on End Trip opens the summary.
        main.findViewById(R.id.rv_end_trip).performLongClick();
        AppHost.advance(1000);
    }

    /**
     * Sets the dollars field, then the cents field.
     */
    private void amount(int dollars, String d, int cents, String c) {
        ((EditText) main.findViewById(dollars)).setText(d);
        ((EditText) main.findViewById(cents)).setText(c);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void okOnDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog).contains(message));
        // Closes the dialog with its neutral (OK) button, which runs the dialog's follow-up, such
        // as clearing fields or switching to cash.
        dialog.findViewById(R.id.dialog_btn_neutral).performClick();
    }

    private android.app.Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
