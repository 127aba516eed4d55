/*
 * Each row inflates row_left_menu only when the list has no view to recycle. On every bind, the
 * title view is looked up again and given the medium font and the item's label.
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
import sg.obsatix.yoyotaxidriver.models.SideMenuItem;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Rows of the side navigation. The given list backs the adapter, so clearing and refilling it
 * followed by notifyDataSetChanged shows the new items.
 */
public class SideMenuArrayAdapter extends ArrayAdapter<SideMenuItem> {
    private Context context;

    public SideMenuArrayAdapter(Context context, List<SideMenuItem> menuItemList) {
        super(context, R.layout.row_left_menu, menuItemList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_left_menu, parent, false);
        }

        // The font is set on every bind, not only after inflation. Utils caches the typeface per
        // asset path, so after the first call this costs only a map lookup.
        TextView title = (TextView) row.findViewById(R.id.row_left_menu_title);
        title.setTypeface(Utils.getFontAvenirMedium(context));
        title.setText(getItem(position).getLabel());
        return row;
    }
}
