/*
 * The closed spinner and its drop-down both go through getRow, which differs only in the layout it
 * inflates. Each row is a bare TextView: its font is set once when it is inflated, and its text is
 * set from the list item on every call.
 */
package sg.obsatix.yoyotaxidriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Spinner adapter for the stored languages, showing each language's name. Positions are the
 * positions in the given list.
 */
public class LanguageArrayAdapter extends ArrayAdapter<Language> {
    private Context context;

    public LanguageArrayAdapter(Context context, List<Language> languageList) {
        // The layout given to super is never drawn by ArrayAdapter, because both view methods are
        // overridden. The list is what ArrayAdapter uses to serve getItem and getCount.
        super(context, R.layout.row_spinner_selected_item, languageList);
        this.context = context;
    }

    /**
     * The closed spinner.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, R.layout.row_spinner_selected_item);
    }

    /**
     * The opened list.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, R.layout.row_spinner_list_item);
    }

    private View getRow(int position, View convertView, ViewGroup parent, int layoutResourceId) {
        // The cast needs both row layouts to have a TextView as their root. A recycled row keeps
        // the font it got when it was inflated, so only its text is set again, for example after
        // the list is scrolled.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            row.setTypeface(Utils.getFontAvenirMedium(context));
        }
        row.setText(getItem(position).getName());
        return row;
    }
}
