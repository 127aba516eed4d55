package sg.obsatix.yoyotaxidriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Draws the whole info window of a map marker from map_info_window: the marker's title.
 */
public class CustomMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public CustomMapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.map_info_window, null);

        TextView tvLabel = (TextView) view.findViewById(R.id.tv_map_label);
        tvLabel.setTypeface(Utils.getFontAvenirHeavy(context));
        tvLabel.setText(marker.getTitle());
        return view;
    }

    /**
     * Not used: getInfoWindow already supplies the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
