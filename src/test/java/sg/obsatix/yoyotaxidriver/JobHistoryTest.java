/*
 * Opens the job history from the side menu and checks the three month summaries and the row list
 * of completed and cancelled bookings. It also checks the rebinding of a reused row view, and that
 * a failed refresh on returning leaves the shown rows in place. Month labels are computed from the
 * current clock, so the expected text moves with the date the tests run.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import sg.obsatix.yoyotaxidriver.fragments.JobHistoryFragment;

/** The job history of Tan Ah Kow, opened from the side menu. */
public class JobHistoryTest extends AppTestCase {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // signInLocated gives the main activity; openHistory then taps the menu item and waits for
        // the history request.
        main = signInLocated();
    }

    @Test
    public void monthsWithTheirTotalsAndRowsOfCompletedAndCancelledBookings() {
        openHistory();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof JobHistoryFragment);

        // tv_month_03 is the current month, 02 one month back and 01 two back, each an English
        // "MMM yyyy" in capitals. Calendar.add rolls January back into December of the previous
        // year.
        Calendar month = Calendar.getInstance();
        SimpleDateFormat label = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        assertEquals("THIS MONTH", text(R.id.tv_month_03));
        month.add(Calendar.MONTH, -1);
        assertEquals(label.format(month.getTime()).toUpperCase(), text(R.id.tv_month_02));
        month.add(Calendar.MONTH, -1);
        assertEquals(label.format(month.getTime()).toUpperCase(), text(R.id.tv_month_01));
        // this month: H0001 30 + 2 + 3; last month: H0003 30 less 10% ($3.00 credit), H0004 27.50 less $5; before: H0005
        assertEquals(List.of("1", "$35.00", "2", "$49.50", "1", "$20.00"), List.of(text(R.id.tv_total_trips_month_03),
                text(R.id.tv_total_earnings_month_03), text(R.id.tv_total_trips_month_02), text(R.id.tv_total_earnings_month_02),
                text(R.id.tv_total_trips_month_01), text(R.id.tv_total_earnings_month_01)));

        // Row 0 is H0001 at 30 + 2 + 3 = $35.00 and row 1 is cancelled. Row 2 is H0003 at 30 less
        // its $3.00 credit, so $27.00. Adding H0004's 27.50 − 5 = 22.50 gives last month's $49.50.
        ListView list = main.findViewById(R.id.lv_history);
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(rowTexts(0).containsAll(List.of("Completed", "$35.00 (Cash)")));
        assertTrue(rowTexts(1).contains("Cancelled"));
        assertTrue(rowTexts(2).toString(), rowTexts(2).containsAll(List.of("$27.00 (" + main.getString(R.string.label_masterpass) + ")", "$3.00 credit")));
    }

    @Test
    public void completedRowKeepsItsCreditLineInAViewThatLastShowedACancelledRow() {
        openHistory();
        ListView list = main.findViewById(R.id.lv_history);
        // Passing the cancelled row 1 as convertView makes the adapter rebind a used view.
        // Whatever the cancelled binding changed must be undone, so the completed row still shows
        // its credit line.
        View recycled = list.getAdapter().getView(2, row(1), list);
        assertTrue(AppHost.texts(recycled).toString(), AppHost.texts(recycled).contains("$3.00 credit"));
    }

    @Test
    public void rowsStayWhenTheRefreshOnReturningFails() {
        openHistory();
        // Stopping the server makes the refresh done on returning to the screen fail.
        server.stop();

        AppHost.leaveAndReturn(main);
        AppHost.advance(1000);

        // The six rows from the first load stay, and the no-history layout stays hidden.
        assertEquals(6, ((ListView) main.findViewById(R.id.lv_history)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_history).getVisibility());
    }

    private void openHistory() {
        ListView menu = main.findViewById(R.id.left_drawer);
        menu.performItemClick(null, 2, 0);                 // header, Jobs, Job History
        AppHost.advance(1000);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View row(int i) {
        ListView list = main.findViewById(R.id.lv_history);
        return list.getAdapter().getView(i, null, list);
    }

    private List<String> rowTexts(int i) {
        return AppHost.texts(row(i));
    }
}
