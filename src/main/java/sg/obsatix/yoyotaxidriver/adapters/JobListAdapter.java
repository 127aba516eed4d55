/*
 * Renders each open job offer as a list row showing booking time, payment method, whether it is an
 * advance booking or a pick-up-now job, estimated fare, tips, notes and an accept button. getView
 * inflates a row only when no recycled view is given and keeps its looked-up child views in a
 * HolderView stored as the row's tag. Because rows are reused, both branches of every condition
 * set visibility, text or images again. Tapping accept passes the job's booking ID to the static
 * JobsFragment.acceptBooking. The adapter registers itself as its own JsonCallback, and both
 * callback methods are empty.
 */
package sg.obsatix.yoyotaxidriver.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;

public class JobListAdapter extends ArrayAdapter<Job> implements JsonCallback {
    /**
     * The same list object passed to the superclass, so getCount and the superclass's getItem stay
     * in step.
     */
    private ArrayList<Job> jobList;
    /**
     * Replaced on every getView call by the holder of the row being bound.
     */
    HolderView holder;
    private Context context;
    int layoutResourceId;
    /**
     * Refers back to this adapter, which is itself the JsonCallback.
     */
    private JsonCallback jsonCallback;

    /**
     * Static, so one instance is shared by all adapters; the first constructor to run creates it
     * with its own context, and later ones keep it.
     */
    private static AppPreferences appPrefs;

    /**
     * Each constructor replaces both static handlers with new ones bound to the constructing
     * thread's Looper, so the adapter must be built on a thread that has one, such as the main
     * thread.
     */
    public static Handler handlergetFormattedAddress;
    public static Handler handlergetFormattedAddressTo;

    public JobListAdapter(Context context, int layoutResourceId, ArrayList<Job> jobList) {
        super(context, layoutResourceId, jobList);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.jobList = jobList;
        handlergetFormattedAddress = new Handler();
        handlergetFormattedAddressTo = new Handler();
        jsonCallback = this;
        if (appPrefs == null)
        {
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

        // A null convertView means nothing to recycle, so a row is inflated without attaching it,
        // because the list adds it itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new HolderView(row);
            row.setTag(holder);
        } else {
            holder = (HolderView) row.getTag();
        }

        String dateTimeBooking = job.getBookingDate();
        try {
            // Null, empty or the literal text "null" skip formatting; otherwise the sdfServer04
            // text is reformatted in the Chinese or default local pattern.
            if (dateTimeBooking != null && !dateTimeBooking.equalsIgnoreCase("") && !dateTimeBooking.equalsIgnoreCase("null")) {
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    //Do Chinese
                    dateTimeBooking = Utils.sdfLocal01Chinese.format(Utils.sdfServer04.parse(dateTimeBooking));
                } else {
                    dateTimeBooking = Utils.sdfLocal01.format(Utils.sdfServer04.parse(dateTimeBooking));
                }
            }
        } catch (ParseException e) {
            if (Constants.DEBUG_MODE) {
                Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
            }
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
            }
        }

        // Upper-cased for display, so formatted month or day names appear in capitals; a null date
        // shows as empty.
        holder.tvDateTime.setText(dateTimeBooking != null ? dateTimeBooking.toUpperCase() : "");

        // Chooses the label from the pay flag alone, with no check of a transaction ID.
        if (job.getPayWithMcpayment()) {
            holder.tvPaymentType.setText(context.getString(R.string.label_masterpass));
        } else {
            holder.tvPaymentType.setText(context.getString(R.string.label_cash));
        }

        // Only the booking type "advance", in any case, takes this branch; every other type is
        // shown as pick-up-now, and a null type throws here.
        if (job.getBookingType().equalsIgnoreCase("advance")) {
            boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize)
                holder.layoutJob.setBackgroundResource(R.drawable.bg_job_advance_tablet);
            else
                holder.layoutJob.setBackgroundResource(R.drawable.bg_job_advance_02);
            holder.layoutIndicator.setVisibility(View.VISIBLE);
            holder.layoutIndicator.setBackgroundResource(R.drawable.bg_indicator_advance_booking);
            holder.tvJobStatus.setText(context.getString(R.string.text_advance_booking));
            holder.tvJobStatus.setTextColor(context.getResources().getColor(R.color.red_05));
            // The pickup time goes through the same guard and formatting as the booking time, and
            // failures keep the raw text the same way.
            String dateTimePickupOn = job.getPickupOn();
            try {
                if (dateTimePickupOn != null && !dateTimePickupOn.equalsIgnoreCase("") && !dateTimePickupOn.equalsIgnoreCase("null")) {
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        //Do Chinese
                        dateTimePickupOn = Utils.sdfLocal01Chinese.format(Utils.sdfServer04.parse(dateTimePickupOn));
                    } else {
                        dateTimePickupOn = Utils.sdfLocal01.format(Utils.sdfServer04.parse(dateTimePickupOn));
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
                    Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
                }
            }
            // Made visible again because a recycled row last used for a pick-up-now job would have
            // it hidden.
            holder.tvAdvanceJobDateTime.setVisibility(View.VISIBLE);
            holder.tvAdvanceJobDateTime.setText(dateTimePickupOn != null ? dateTimePickupOn.toUpperCase() : "");
            holder.tvAdvanceJobDateTime.setTextColor(context.getResources().getColor(R.color.red_05));

        } else {
            boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize)
                holder.layoutJob.setBackgroundResource(R.drawable.bg_job_normal_tablet);
            else
                holder.layoutJob.setBackgroundResource(R.drawable.bg_job_normal_02);
            // Hides the indicator and the advance time so a row recycled from an advance job does
            // not keep them.
            holder.layoutIndicator.setVisibility(View.GONE);
            holder.layoutIndicator.setBackgroundResource(R.drawable.bg_indicator_normal_booking);
            holder.tvJobStatus.setText(context.getString(R.string.text_pick_up_now));
            holder.tvJobStatus.setTextColor(context.getResources().getColor(R.color.green_02));
            holder.tvAdvanceJobDateTime.setVisibility(View.GONE);
        }

        // The estimated fare is always printed with two decimals, so 18 becomes "$18.00".
        holder.tvFare.setText("$" + String.format("%.2f", job.getEstimatedFare()));

        // Tips appear only when above zero; 3 shows as "$3.00" after the localised tips label, all
        // in brackets, and zero or less hides the line.
        if (job.getTipsAmount() > 0) {
            holder.tvTips.setVisibility(View.VISIBLE);
            holder.tvTips.setText("(" + context.getString(R.string.text_tips) + ": $" + String.format("%.2f", job.getTipsAmount()) + ")");
        } else {
            holder.tvTips.setVisibility(View.GONE);
        }

        // The icon follows the same pay flag as the text label, with tablet variants chosen by the
        // is_tablet resource.
        if (job.getPayWithMcpayment()) {
            if (context.getResources().getBoolean(R.bool.is_tablet))
                holder.ivPaymentType.setImageResource(R.drawable.ic_masterpass_tablet);
            else
                holder.ivPaymentType.setImageResource(R.drawable.ic_masterpass);
        } else {
            if (context.getResources().getBoolean(R.bool.is_tablet))
                holder.ivPaymentType.setImageResource(R.drawable.ic_cash_tablet);
            else
                holder.ivPaymentType.setImageResource(R.drawable.ic_cash);
        }

        // Notes: localised tunnel name followed by the booking note
        if (Constants.DEBUG_MODE) {
            Log.i("YoYoTaxiDriver", "getTunnelName: " + job.getTunnelName());
            Log.i("YoYoTaxiDriver", "getBookingNote: " + job.getBookingNote());
        }
        // Builds the notes from an optional tunnel prefix plus the booking note; "hunghom" in any
        // case becomes the localised tunnel name in brackets followed by a space, and an unknown
        // name such as "Lion Rock" becomes "(Lion Rock) ".
        String notes = "";
        if (job.getTunnelName() != null && !job.getTunnelName().equals("")) {
            Log.i("YoYoTaxiDriver", "TunnelName: " + job.getTunnelName());
            if (job.getTunnelName().equalsIgnoreCase("Eastern")) {
                notes = "(" + context.getString(R.string.tunnel_eastern) + ") ";
            } else if (job.getTunnelName().equalsIgnoreCase("Western")) {
                notes = "(" + context.getString(R.string.tunnel_western) + ") ";
            } else if (job.getTunnelName().equalsIgnoreCase("HungHom")) {
                notes = "(" + context.getString(R.string.tunnel_hunghom) + ") ";
            } else {
                notes = "(" + job.getTunnelName() + ") ";
            }
        }

        // The booking note is appended after any tunnel prefix, so a job with both reads as the
        // bracketed tunnel, then the note.
        if (job.getBookingNote() != null && job.getBookingNote() != "") {
            notes = notes + job.getBookingNote();
        }

        // Divider and notes area are hidden when there is nothing to show, and both are set either
        // way so recycled rows stay correct.
        if (notes.equalsIgnoreCase("")) {
            holder.ivDivider01.setVisibility(View.GONE);
            holder.layoutNotes.setVisibility(View.GONE);
        } else {
            holder.ivDivider01.setVisibility(View.VISIBLE);
            holder.layoutNotes.setVisibility(View.VISIBLE);
        }

        holder.tvNotes.setText(notes);

        holder.tvAddressFrom.setText(job.getBookingFrom());

        holder.tvAddressTo.setText(job.getBookingTo());

        // A new listener is set on every bind, replacing the recycled button's old one, so a tap
        // accepts the job captured for this position.
        holder.btnAcceptJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobsFragment.acceptBooking(job.getBookingId());
            }
        });

        return row;
    }

    /**
     * Caches the row's child views and sets their fonts once per inflated row.
     */
    class HolderView {
        RelativeLayout rowJob;
        LinearLayout layoutJob;

        TextView tvDateTime;
        TextView tvPaymentType;

        LinearLayout layoutIndicator;
        TextView tvJobStatus;
        TextView tvAdvanceJobDateTime;

        TextView tvAddressFrom;
        TextView tvAddressTo;
        ImageView ivDivider01;
        LinearLayout layoutFareAndNotes;
        TextView tvLabelEstimatedFare;
        LinearLayout layoutPaymentType;
        ImageView ivPaymentType;
        TextView tvFare;
        TextView tvTips;
        LinearLayout layoutNotes;
        TextView tvLabelNotesToDriver;
        TextView tvNotes;
        ImageButton btnAcceptJob;

        /**
         * Every ID looked up here must exist in the row layout, because those with fonts set would
         * otherwise throw on the null view.
         */
        public HolderView(View v) {
            rowJob = (RelativeLayout) v.findViewById(R.id.row_job);
            layoutJob = (LinearLayout) v.findViewById(R.id.layout_job);

            tvDateTime = (TextView) v.findViewById(R.id.tv_date_time);
            tvDateTime.setTypeface(Utils.getFontAvenirBook(context));

            tvPaymentType = (TextView) v.findViewById(R.id.tv_payment_type);
            tvPaymentType.setTypeface(Utils.getFontAvenirHeavy(context));

            layoutIndicator = (LinearLayout) v.findViewById(R.id.layout_indicator);

            tvJobStatus = (TextView) v.findViewById(R.id.tv_job_status);
            tvJobStatus.setTypeface(Utils.getFontAvenirHeavy(context));

            tvAdvanceJobDateTime = (TextView) v.findViewById(R.id.tv_advance_job_date_time);
            tvAdvanceJobDateTime.setTypeface(Utils.getFontAvenirLight(context));

            tvAddressFrom = (TextView) v.findViewById(R.id.tv_address_from);
            tvAddressFrom.setTypeface(Utils.getFontAvenirBook(context));

            tvAddressTo = (TextView) v.findViewById(R.id.tv_address_to);
            tvAddressTo.setTypeface(Utils.getFontAvenirHeavy(context));

            ivDivider01 = (ImageView) v.findViewById(R.id.iv_divider_01);

            layoutFareAndNotes = (LinearLayout) v.findViewById(R.id.layout_fare_and_notes);

            tvLabelEstimatedFare = (TextView) v.findViewById(R.id.tv_label_estimated_fare);
            tvLabelEstimatedFare.setTypeface(Utils.getFontAvenirMedium(context));

            layoutPaymentType = (LinearLayout) v.findViewById(R.id.layout_payment_type);
            ivPaymentType = (ImageView) v.findViewById(R.id.iv_payment_type);

            tvFare = (TextView) v.findViewById(R.id.tv_fare);
            tvFare.setTypeface(Utils.getFontAvenirBook(context));

            tvTips = (TextView) v.findViewById(R.id.tv_tips);
            tvTips.setTypeface(Utils.getFontAvenirLight(context));

            layoutNotes = (LinearLayout) v.findViewById(R.id.layout_notes);

            tvLabelNotesToDriver = (TextView) v.findViewById(R.id.tv_label_notes_to_driver);
            tvLabelNotesToDriver.setTypeface(Utils.getFontAvenirMedium(context));

            tvNotes = (TextView) v.findViewById(R.id.tv_notes);
            tvNotes.setTypeface(Utils.getFontAvenirBook(context));

            btnAcceptJob = (ImageButton) v.findViewById(R.id.btn_accept_job);
        }


    }

    @Override
    public void callbackJson(String result, int processID, int index) {
    }

    @Override
    public void jsonError(String msg, int processID) {

    }
}
