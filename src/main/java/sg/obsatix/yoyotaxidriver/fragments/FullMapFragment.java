/*
 * Shows one booking point on a full-screen Google map, with the pickup or drop-off chosen by the
 * screen_id argument, together with the driver's last stored location. A button opens that point
 * in the Google Maps app. onCreateView reads the arguments and posts rPopulateMap, which calls
 * setUpMap and reposts itself every MAP_REFRESH_INTERVAL. Each setUpMap requests onMapReady, which
 * clears the map, redraws the markers and moves the camera to a box holding them. The box lives in
 * two corner fields grown by updateMapBorder. onDestroyView removes the map fragment and stops the
 * repeating redraw.
 */
package sg.obsatix.yoyotaxidriver.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.adapters.CustomMapInfoWindowAdapter;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;

@SuppressLint("NewApi")
public class FullMapFragment extends Fragment implements View.OnClickListener, PopupCallback , JsonCallback, OnMapReadyCallback {

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private Context context;
    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;

    // full screen map and other parts
    private OnMapReadyCallback onMapReadyCallback;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private GoogleMapOptions options;
    private RelativeLayout layoutBtnNavigate;
    private TextView tvAddress;
    private Button btnNavigate;
    private AppPreferences appPrefs;
    private DatabaseHandler db;
    private View mvMap;
    /**
     * screenId picks which booking point is shown and which action bar title and address are set:
     * SCREEN_CURRENT_BOOKING_ADDRESS_FROM for pickup, SCREEN_CURRENT_BOOKING_ADDRESS_TO for
     * drop-off.
     */
    private int animationIndex = 1, screenId = 0;
    private DialogOK dialogOK, dialogError;
    /**
     * Main-thread handler that drives the periodic redraw; it is kept across view recreation
     * because the instance is retained.
     */
    private Handler handlerUpdateMap;
    /**
     * Booking passed in the selected_booking argument; it supplies the address text, the marker
     * coordinates and the navigation target.
     */
    private Job selectedBooking;
    /**
     * Corners of the camera box: reset in onMapReady, then grown by updateMapBorder so they
     * enclose every drawn marker.
     */
    private LatLng latlngMostSouthWest;
    private LatLng latlngMostNorthEast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A retained instance keeps fields such as the handler across a configuration change,
        // which is why the handler below is only created when it is null.
        setRetainInstance(true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = inflater.inflate(R.layout.fragment_full_map, container, false);

        // The fragment serves as its own map, popup and JSON callback.
        onMapReadyCallback = this;
        context = getActivity();
        appPrefs = new AppPreferences(getActivity());
        db = new DatabaseHandler(getActivity());
        popupCallback = this;
        jsonCallback = this;

        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        tvAddress.setTypeface(Utils.getFontAvenirLight(getActivity()));
        layoutBtnNavigate = (RelativeLayout) rootView.findViewById(R.id.layout_btn_navigate);
        btnNavigate = (Button) rootView.findViewById(R.id.btn_navigate);
        btnNavigate.setTypeface(Utils.getFontAvenirLight(getActivity()));

        // getArguments() must carry screen_id and a Job under selected_booking; the address text
        // and title are set only for the two known screens.
        screenId = getArguments().getInt("screen_id");
        selectedBooking = (Job) getArguments().getSerializable("selected_booking");

        if (screenId == Constants.SCREEN_CURRENT_BOOKING_ADDRESS_FROM) {
            Utils.updateActionBar(getActivity(), getString(R.string.title_pick_up_point), true, true, false, null);
            tvAddress.setText(selectedBooking.getBookingFrom());
        } else if (screenId == Constants.SCREEN_CURRENT_BOOKING_ADDRESS_TO) {
            Utils.updateActionBar(getActivity(), getString(R.string.title_drop_off_point), true, true, false, null);
            tvAddress.setText(selectedBooking.getBookingTo());
        }

        // start to populate map
        if (handlerUpdateMap == null) {
            handlerUpdateMap = new Handler();
        }
        // Posting rather than calling directly makes the first map setup run after this view has
        // been returned and attached.
        handlerUpdateMap.post(rPopulateMap);

        layoutBtnNavigate.setOnClickListener(this);
        btnNavigate.setOnClickListener(this);

        // From KitKat on, the root view is padded at the top by the screen height divided, as an
        // integer, by the tablet or phone ratio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = Utils.getScreenHeight(getActivity());
            boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize) {
                rootView.setPadding(0, height/Constants.RATIO_TABLET_SCREEN,0,0);
            } else {
                rootView.setPadding(0, height/Constants.RATIO_PHONE_SCREEN,0,0);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The map fragment is removed first, and then the pending redraw is cancelled so
        // rPopulateMap cannot run setUpMap against a destroyed view.
        removeMap();
        if (handlerUpdateMap != null) {
            handlerUpdateMap.removeCallbacks(rPopulateMap);    // stop updating the map
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == layoutBtnNavigate || v == btnNavigate) {
            if (selectedBooking != null) {
                if (screenId == Constants.SCREEN_CURRENT_BOOKING_ADDRESS_FROM) {
                    // A geo URI centred on 0,0 with a q= coordinate query drops a pin at the
                    // pickup point, for example geo:0,0?q=1.3,103.8. setPackage limits the intent
                    // to the Google Maps app, and resolveActivity checks that app is installed
                    // before starting it; otherwise a toast is shown.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + selectedBooking.getBookingFromLat() + "," + selectedBooking.getBookingFromLong());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(mapIntent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.alert_message_google_map_not_installed), Toast.LENGTH_SHORT).show();
                    }
                } else if (screenId == Constants.SCREEN_CURRENT_BOOKING_ADDRESS_TO) {
                    // Same navigation intent, built from the drop-off coordinates.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + selectedBooking.getBookingToLat() + "," + selectedBooking.getBookingToLong());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(mapIntent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.alert_message_google_map_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Redraw loop on the handler: each run rebuilds the map settings and requests onMapReady, then
     * schedules itself again.
     */
    private Runnable rPopulateMap = new Runnable() {

        @Override
        public void run() {
            // Removing any pending copy before rescheduling keeps one redraw queued even if the
            // runnable was posted more than once, for example by a second onCreateView on the
            // retained instance.
            handlerUpdateMap.removeCallbacks(rPopulateMap);
            setUpMap();

            // schedule for next get
            handlerUpdateMap.postDelayed(rPopulateMap, Constants.MAP_REFRESH_INTERVAL);
        }
    };

    /**
     * Finds the map fragment with id map_full in the fragment manager, falling back to the child
     * fragment manager, and requests onMapReady. It also reads the map synchronously through
     * getMap() to set gestures, zoom controls, the info window adapter and the map type. A map
     * fragment must exist under that id in one of the two managers, or the cast result is null and
     * the next call throws.
     */
    private void setUpMap() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_full);
        if (mapFragment == null) {
            mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_full);
        }
        mapFragment.getMapAsync(onMapReadyCallback);
        googleMap = mapFragment.getMap();
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.setInfoWindowAdapter(new CustomMapInfoWindowAdapter(getActivity()));
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(true)
                .rotateGesturesEnabled(true)
                .scrollGesturesEnabled(true)
                .tiltGesturesEnabled(true)
                .zoomControlsEnabled(true)
                .zoomGesturesEnabled(true);

        // The my-location layer is turned off. A SecurityException from the location permission
        // check is caught and, like any other exception here, only logged in debug mode.
        try {
            googleMap.setMyLocationEnabled(false);
        } catch (SecurityException e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SecurityException: " + e.toString());
            }
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        googleMap.setIndoorEnabled(true);

        // mvMap is the map's view, used later in onMapReady to wait for layout before moving the
        // camera.
        mvMap = mapFragment.getView();
    }

    /**
     * Grows the box so it contains the given point, adjusting each corner coordinate on its own.
     * Example: with both corners at 1.30, 103.80 and a point at 1.35, 103.75, north-east becomes
     * 1.35, 103.80 and south-west becomes 1.30, 103.75. Both corner fields must be non-null before
     * the call.
     */
    private void updateMapBorder(double latitude, double longitude) {
        if (latlngMostNorthEast.latitude < latitude) {
            latlngMostNorthEast = new LatLng(latitude, latlngMostNorthEast.longitude);
        }
        if (latlngMostSouthWest.latitude > latitude) {
            latlngMostSouthWest = new LatLng(latitude, latlngMostSouthWest.longitude);
        }
        if (latlngMostNorthEast.longitude < longitude) {
            latlngMostNorthEast = new LatLng(latlngMostNorthEast.latitude, longitude);
        }
        if (latlngMostSouthWest.longitude > longitude) {
            latlngMostSouthWest = new LatLng(latlngMostSouthWest.latitude, longitude);
        }
    }

    /**
     * Both known process IDs, and any other, currently lead to no action.
     */
    public void callBackPopup(Object o, int processID, int returnType) {
        if (processID == Constants.POPUP_API_CALL_SUCCEED) {

        } else if (processID == Constants.POPUP_API_CALL_FAILED) {

        }
    }

    @Override
    public void callbackJson(final String result, final int processID, final int resultID) {

    }

    @Override
    public void jsonError(final String result, final int processID) {

    }

    /**
     * Runs after each getMapAsync request, so it fires on every redraw cycle; it draws on the map
     * passed in here rather than the field.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (selectedBooking != null) {
            if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "selectedBooking: " + selectedBooking.getBookingId());
            if (googleMap != null) {
                // Clearing first keeps markers from piling up across the periodic redraws.
                googleMap.clear();

                if(screenId == Constants.SCREEN_CURRENT_BOOKING_ADDRESS_FROM) {
                    // The corners start at the default points and are replaced by the pickup point
                    // when it has coordinates, so a valid pickup makes the box collapse onto that
                    // point before the driver point is added.
                    latlngMostNorthEast = Constants.DEFAULT_NORTH_EAST_POINT;
                    latlngMostSouthWest = Constants.DEFAULT_SOUTH_WEST_POINT;

                    // A zero latitude or longitude is treated as no location, so no marker is
                    // drawn and the default corners stay.
                    if (selectedBooking.getBookingFromLat() != 0 && selectedBooking.getBookingFromLong() != 0) {
                        // add pick up location
                        LatLng srcLocationLatLng = new LatLng(selectedBooking.getBookingFromLat(), selectedBooking.getBookingFromLong());
                        if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "selectedBooking.getBookingFromLat(): " + selectedBooking.getBookingFromLat());
                        if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "selectedBooking.getBookingFromLong(): " + selectedBooking.getBookingFromLong());
                        latlngMostNorthEast = srcLocationLatLng;
                        latlngMostSouthWest = srcLocationLatLng;

                        googleMap.addMarker(new MarkerOptions()
                                .position(srcLocationLatLng)
                                .title(getString(R.string.label_pick_up))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin))
                        ).showInfoWindow();
                    }
                } else if(screenId == Constants.SCREEN_CURRENT_BOOKING_ADDRESS_TO) {
                    latlngMostNorthEast = Constants.DEFAULT_NORTH_EAST_POINT;
                    latlngMostSouthWest = Constants.DEFAULT_SOUTH_WEST_POINT;

                    // add drop off location
                    if (selectedBooking.getBookingToLat() != 0 && selectedBooking.getBookingToLong() != 0) {
                        LatLng destLocationLatLng = new LatLng(selectedBooking.getBookingToLat(), selectedBooking.getBookingToLong());
                        if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "selectedBooking.getBookingToLat(): " + selectedBooking.getBookingToLat());
                        if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "selectedBooking.getBookingToLong(): " + selectedBooking.getBookingToLong());
                        latlngMostNorthEast = destLocationLatLng;
                        latlngMostSouthWest = destLocationLatLng;
                        // The drop-off point already equals both corners here, so this call leaves
                        // the box unchanged.
                        updateMapBorder(selectedBooking.getBookingToLat(), selectedBooking.getBookingToLong());

                        googleMap.addMarker(new MarkerOptions()
                                .position(destLocationLatLng)
                                .title(getString(R.string.label_drop_off))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin))
                        ).showInfoWindow();
                    }
                }

                // add driver last location
                Location myLastLoc = db.getMyLastLocationByDriverToken(appPrefs.getDriverInfo().getToken());
                // The database call must return a Location, not null. The driver marker is drawn
                // only when both coordinates are non-zero, and it extends the box so the booking
                // point and the driver fit on screen together.
                if (myLastLoc.getLatitude() != 0 && myLastLoc.getLongitude() != 0) {
                    LatLng driverLocationLatLng = new LatLng(myLastLoc.getLatitude(), myLastLoc.getLongitude());
                    if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "myLastLoc.getLatitude(): " + myLastLoc.getLatitude());
                    if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "myLastLoc.getLongitude(): " + myLastLoc.getLongitude());
                    updateMapBorder(myLastLoc.getLatitude(), myLastLoc.getLongitude());
                    int mapPinResource;
                    // Any car colour other than Green, compared ignoring case, gets the red taxi
                    // pin.
                    if (appPrefs.getDriverInfo().getCarColor().equalsIgnoreCase("Green")) {
                        mapPinResource = R.drawable.ic_map_pin_taxi_green;
                    } else {
                        mapPinResource = R.drawable.ic_map_pin_taxi_red;
                    }
                    googleMap.addMarker(new MarkerOptions()
                            .position(driverLocationLatLng)
                            .title(getString(R.string.label_my_current_location))
                            .icon(BitmapDescriptorFactory.fromResource(mapPinResource))
                    );
                }

                // When no point was drawn, the box is the one spanned by the two default points.
                final LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(latlngMostNorthEast)
                        .include(latlngMostSouthWest)
                        .build();
                try {
                    // newLatLngBounds with 200 pixels of padding throws IllegalStateException if
                    // the map view has not been laid out yet; that case is handled below.
                    if (mvMap.getViewTreeObserver().isAlive()) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                    }
                } catch (IllegalStateException e) {
                    // Retry once the map view is laid out: the listener removes itself on its
                    // first call, using the older method name before Jelly Bean, and then moves
                    // the camera to the same bounds.
                    if (mvMap.getViewTreeObserver().isAlive()) {
                        mvMap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            @SuppressLint("NewApi")
                            // We check which build version we are using.
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    mvMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    mvMap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                            }
                        });
                    }
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "IllegalStateException: " + e.toString());
                    }
                } catch (Exception e) {
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Removes the map fragment from the activity's fragment manager. It uses
     * commitAllowingStateLoss so the removal still goes ahead after state has been saved, and
     * failures are only logged in debug mode.
     */
    private void removeMap() {
        try {
            MapFragment map = (MapFragment) getFragmentManager().findFragmentById(R.id.map_full);

            if (map != null)
                getFragmentManager().beginTransaction().remove(map).commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "IllegalStateException: " + e.toString());
            }
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }
    }

    /**
     * DialogFragment that shows a Dialog supplied from outside. setDialog must be called before
     * the fragment is shown, because onCreateDialog returns the stored dialog as is and it starts
     * as null.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        // Global field to contain the error dialog
        private Dialog mDialog = null;

        // Default constructor, initializes dialog to null
        public ErrorDialogFragment() {
            super();
            mDialog = null;
        }

        /*
         * Set the dialog to display
         * @param dialog An error dialog
         */
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        /*
         * This method must return a Dialog to the DialogFragment.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }

}
