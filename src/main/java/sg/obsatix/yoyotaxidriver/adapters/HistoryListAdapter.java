/*
 * Renders each past booking as a list row: a completed or cancelled background, the booking time
 * reformatted for the device type and language, and, for completed jobs, the fare with its payment
 * method and any credit. getView inflates a row only when the list hands it no recycled view, and
 * keeps the row's looked-up child views in a HolderView stored as the row's tag. The adapter
 * counts and reads the same list it gave to ArrayAdapter. Because rows are reused, every view
 * state that differs between the completed and cancelled branches is set again on each bind.
 */
package sg.obsatix.yoyotaxidriver.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;

public class HistoryListAdapter extends ArrayAdapter<Job> {
    /**
     * The same list object passed to the superclass, so getCount here and getItem in the
     * superclass read the same entries.
     */
    private List<Job> jobList;
    /**
     * Overwritten on every getView call with the holder of the row being bound, so it is only
     * meaningful inside that call.
     */
    HolderView holder;
    private Context context;
    int layoutResourceId;
    private DatabaseHandler db;
    private AppPreferences appPrefs;

    private Handler handlergetFormattedAddress;
    private Handler handlergetFormattedAddressTo;


    /**
     * The layout given here must contain every ID that HolderView looks up; a missing one leaves a
     * null view, and the setTypeface call on it then throws.
     */
    public HistoryListAdapter(Context context, int layoutResourceId, List<Job> jobList) {
        super(context, layoutResourceId, jobList);
        this.context = context;
        db = new DatabaseHandler(context);
        this.layoutResourceId = layoutResourceId;
        this.jobList = jobList;
        handlergetFormattedAddress = new Handler();
        handlergetFormattedAddressTo = new Handler();

        if (appPrefs == null) {
            appPrefs = new AppPreferences(context);
        }

    }

    @Override
    public int getCount() {
        return jobList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final Job job = getItem(position);

        // A null convertView means the list has no row to recycle, so one is inflated without
        // attaching it to the parent, because the list adds it itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new HolderView(row);
            row.setTag(holder);
        } else {
            holder = (HolderView) row.getTag();
        }

        // The booking time arrives as text in the sdfServer04 pattern and is replaced by a local
        // format only if parsing succeeds.
        String dateTimeBooking = job.getBookingDate();
        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "dateTimeBooking2: "+dateTimeBooking);
            Log.d("YoYoTaxiDriver", "sdf format: "+Utils.sdfServer04.format(Calendar.getInstance().getTime()));
        }

        try {
            // Null, empty, or the literal text "null" in any case skip formatting, and that value
            // goes to the view unchanged.
            if (dateTimeBooking != null && !dateTimeBooking.equalsIgnoreCase("") && !dateTimeBooking.equalsIgnoreCase("null")) {
                // The is_tablet boolean resource picks the tablet date patterns over the phone
                // ones.
                boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
                if (tabletSize) {
                    // A default locale in Chinese, with or without a region such as zh_TW, takes
                    // the Chinese format.
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        //Do Chinese
                        dateTimeBooking = Utils.sdfLocal01TabletChinese.format(Utils.sdfServer04.parse(dateTimeBooking));
                    } else {
                        dateTimeBooking = Utils.sdfLocal01Tablet.format(Utils.sdfServer04.parse(dateTimeBooking));
                    }
                } else {
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        //Do Chinese
                        dateTimeBooking = Utils.sdfLocal01Chinese.format(Utils.sdfServer04.parse(dateTimeBooking));
                    } else {
                        dateTimeBooking = Utils.sdfLocal01.format(Utils.sdfServer04.parse(dateTimeBooking));
                    }
                }
            }
        } catch (ParseException e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
            }
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }
        Log.e("DateWithFormat",String.valueOf(dateTimeBooking));

        holder.tvDateTime.setText(dateTimeBooking);

        holder.tvDateTime.setText(dateTimeBooking);

        // Only the status "completed", in any case, takes this branch; every other status is drawn
        // as cancelled, and a null status throws here.
        if (job.getBookingStatus().equalsIgnoreCase("completed")) {
            boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize)
                holder.layoutJob.setBackgroundResource(R.drawable.bg_history_completed_tablet);
            else
                holder.layoutJob.setBackgroundResource(R.drawable.bg_history_completed);
            holder.tvJobStatus.setText(context.getString(R.string.text_job_completed));
            // Rows are recycled, so both fare lines are made visible again in case this row last
            // showed a cancelled job, which hides them.
            holder.tvFare.setVisibility(View.VISIBLE);
            holder.tvFare2.setVisibility(View.VISIBLE);
            // Tablets put the payment label on a second line, phones in brackets; an amount of
            // 12.5 paid in cash shows as "$12.50" then the cash label, either below it or after it
            // in brackets.
            if (tabletSize)
            {
                // The discounted total is used only when it is above zero; zero or a negative
                // value falls back to the full total amount.
                if (job.getTotalAmountAfterDiscount() > 0){
                    // The MasterPass label needs both a non-null transaction ID and the pay flag;
                    // either one missing shows the cash label.
                    if (job.getMcpaymentTransactionId() != null && job.getPayWithMcpayment())
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmountAfterDiscount())+"\n"+context.getString(R.string.label_masterpass));
                    else
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmountAfterDiscount())+"\n"+context.getString(R.string.label_cash));
                }
                else
                {
                    if (job.getMcpaymentTransactionId() != null && job.getPayWithMcpayment())
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmount())+"\n"+context.getString(R.string.label_masterpass));
                    else
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmount())+"\n"+context.getString(R.string.label_cash));
                }
            }
            else
            {
                // Same amount and payment choice as the tablet branch, with the label in brackets
                // on one line.
                if (job.getTotalAmountAfterDiscount() > 0){
                    if (job.getMcpaymentTransactionId() != null && job.getPayWithMcpayment())
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmountAfterDiscount())+" ("+context.getString(R.string.label_masterpass)+")");
                    else
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmountAfterDiscount())+" ("+context.getString(R.string.label_cash)+")");
                }
                else
                {
                    if (job.getMcpaymentTransactionId() != null && job.getPayWithMcpayment())
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmount())+" ("+context.getString(R.string.label_masterpass)+")");
                    else
                        holder.tvFare.setText("$"+String.format("%.2f",job.getTotalAmount())+" ("+context.getString(R.string.label_cash)+")");
                }
            }

            //Voucher Amount is Found
            if(job.getPromotionAmount() != null && !job.getPromotionAmount().equals(""))
            {
                // The promotion amount is stored as text and parsed here, so "5" shows as "$5.00"
                // followed by the credit text; text that is not a number throws
                // NumberFormatException, which is not caught here.
                holder.tvFare2.setText("$"+String.format("%.2f",Double.parseDouble(job.getPromotionAmount()))+" "+ this.getContext().getResources().getString(R.string.text_credit));
            }else{
                // Cleared so a recycled row does not keep the previous job's credit.
                holder.tvFare2.setText("");
            }
        } else {
            // Cancelled jobs show no amounts, so both fare lines are hidden below.
            boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize)
                holder.layoutJob.setBackgroundResource(R.drawable.bg_history_canceled_tablet);
            else
                holder.layoutJob.setBackgroundResource(R.drawable.bg_history_canceled);
            holder.tvJobStatus.setText(context.getString(R.string.text_job_canceled));
            holder.tvFare.setVisibility(View.GONE);
            holder.tvFare2.setVisibility(View.GONE);
        }

        // Addresses are set on every branch, so a recycled row never keeps another job's
        // addresses.
        holder.tvAddressFrom.setText(job.getBookingFrom());
        holder.tvAddressTo.setText(job.getBookingTo());

        return row;
    }

    /**
     * Caches the row's child views and sets their fonts once per inflated row rather than on every
     * bind.
     */
    class HolderView {
        RelativeLayout rowHistory;
        LinearLayout layoutJob;
        TextView tvDateTime;
        TextView tvJobStatus;
        TextView tvAddressFrom;
        TextView tvAddressTo;
        TextView tvFare;
        TextView tvFare2;

        /**
         * Uses the adapter's context for the fonts; the view passed in must be a row inflated from
         * the adapter's layout.
         */
        public HolderView(View v) {
            rowHistory = (RelativeLayout) v.findViewById(R.id.row_history);
            layoutJob = (LinearLayout) v.findViewById(R.id.layout_job);

            tvDateTime = (TextView) v.findViewById(R.id.tv_date_time);
            tvDateTime.setTypeface(Utils.getFontAvenirLight(context));

            tvJobStatus = (TextView) v.findViewById(R.id.tv_job_status);
            tvJobStatus.setTypeface(Utils.getFontAvenirLight(context));

            tvAddressFrom = (TextView) v.findViewById(R.id.tv_address_from);
            tvAddressFrom.setTypeface(Utils.getFontAvenirBook(context));

            tvAddressTo = (TextView) v.findViewById(R.id.tv_address_to);
            tvAddressTo.setTypeface(Utils.getFontAvenirHeavy(context));

            tvFare = (TextView) v.findViewById(R.id.tv_fare);
            tvFare.setTypeface(Utils.getFontAvenirHeavy(context));
            tvFare2 = (TextView) v.findViewById(R.id.tv_fare2);
            tvFare2.setTypeface(Utils.getFontAvenirHeavy(context));


        }
    }

}
