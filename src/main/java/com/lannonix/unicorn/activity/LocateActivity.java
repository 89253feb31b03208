/*
 * Finds or shows a geographic position. In pick mode, afterViews asks for fine-location permission
 * if needed. locate then passes the newest last-known fix to onLocated at once and asks every
 * enabled provider for one fresh update. Each fix updates the coordinates and starts a background
 * reverse-geocode, whose address fills the edit box only while it is empty. The send button stays
 * disabled until the first fix sets mLocated. In view mode nothing is requested, the send button
 * is hidden and the map button is shown.
 */
package com.lannonix.unicorn.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A location. In pick mode (mode 0) it finds the device's position and its address, which the user
 * may edit, and returns them ("Latitude", "Longitude", "FormatAddress", "SimpleAddress"). In view
 * mode (mode 1) it shows the given position and its description and can open it in a maps app.
 */
@EActivity(R.layout.activity_locate)
public class LocateActivity extends RyBaseActivity {
    public static final int MODE_PICK = 0;
    public static final int MODE_VIEW = 1;
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in afterViews.
     */
    private static final int REQUEST_PERMISSION = 1;

    @Extra
    int mode = MODE_PICK;
    @Extra
    double latitude;
    @Extra
    double longitude;
    /**
     * Set by onLocated from the fix's accuracy, rounded to whole metres.
     */
    @Extra
    int accuracy;
    @Extra
    String detDescription;

    @ViewById(R.id.txt_coordinates)
    TextView mTxtCoordinates;
    @ViewById(R.id.edit_address)
    EditText mEditAddress;
    @ViewById(R.id.progress_locating)
    ProgressBar mProgressLocating;
    @ViewById(R.id.btn_send_location)
    Button mBtnSend;
    @ViewById(R.id.btn_open_map)
    Button mBtnOpenMap;

    @SystemService
    LocationManager mLocationManager;

    /**
     * Becomes true on the first fix and never goes back; onSendClick returns early until then.
     */
    private boolean mLocated;

    /**
     * One listener serves every provider's single update, so onDestroy can cancel all pending ones
     * with one removeUpdates call.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocated(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.position));
        if (mode == MODE_VIEW) {
            mProgressLocating.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
            mEditAddress.setEnabled(false);
            mEditAddress.setText(detDescription);
            showCoordinates(latitude, longitude);
        } else {
            mBtnOpenMap.setVisibility(View.GONE);
            mBtnSend.setEnabled(false);
            mTxtCoordinates.setText(R.string.locating);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locate();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, falls to the branch below
        // like a denial: the screen shows the unknown-location text and send stays disabled.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else if (requestCode == REQUEST_PERMISSION) {
            mProgressLocating.setVisibility(View.GONE);
            mTxtCoordinates.setText(R.string.unknown_location);
        }
    }

    /**
     * The last known position of any provider serves at once; the providers are asked for a fresh
     * one as well.
     */
    @SuppressWarnings("MissingPermission")
    void locate() {
        Location best = null;
        // getProviders(true) lists only enabled providers; with none, nothing is requested and the
        // screen keeps showing the locating text.
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // Keeps the most recent fix by timestamp. Of a fix taken at time 1000 and one at 2000,
            // the later one wins whatever its accuracy.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
            // A null looper delivers the update on the calling thread's looper, here the main
            // thread, so onLocated runs on the UI thread. Several providers may each answer,
            // calling onLocated again.
            mLocationManager.requestSingleUpdate(provider, mLocationListener, null);
        }
        if (best != null) {
            onLocated(best);
        }
    }

    void onLocated(Location location) {
        // A fix arriving while the activity is finishing is dropped, so its views are not touched.
        if (isFinishing()) {
            return;
        }
        mLocated = true;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // For example, an accuracy of 12.6 m becomes 13.
        accuracy = Math.round(location.getAccuracy());
        mProgressLocating.setVisibility(View.GONE);
        mBtnSend.setEnabled(true);
        showCoordinates(latitude, longitude);
        findAddress(latitude, longitude);
    }

    private void showCoordinates(double lat, double lng) {
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        mTxtCoordinates.setText(String.format(Locale.US, getString(R.string.location_format), lat, lng));
    }

    @Background
    void findAddress(double lat, double lng) {
        // Without a geocoder backend the address box stays as the user left it.
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // Runs on a background thread because the lookup may block on the network; only the
            // first match is used.
            List<Address> addresses = new Geocoder(this).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder text = new StringBuilder();
                // Lines are joined with commas, so the lines "1 Main St" and "Springfield" give "1
                // Main St, Springfield". An address with no lines has a max index of -1 and yields
                // an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        text.append(", ");
                    }
                    text.append(address.getAddressLine(i));
                }
                showAddress(text.toString());
            }
        } catch (IOException e) {
            RyLog.e(e.getMessage());
        }
    }

    @UiThread
    void showAddress(String address) {
        // what the user typed meanwhile is kept
        if (TextUtils.isEmpty(mEditAddress.getText())) {
            // Because each fix starts another lookup, the first address found stays unless the box
            // is emptied first.
            mEditAddress.setText(address);
        }
    }

    @Click(R.id.btn_send_location)
    void onSendClick() {
        if (!mLocated) {
            return;
        }
        String address = mEditAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            // A blank or whitespace-only entry is replaced by the unknown-location text, so the
            // result never carries an empty address.
            address = getString(R.string.unknown_location);
        }
        Intent data = new Intent();
        data.putExtra("Latitude", latitude);
        data.putExtra("Longitude", longitude);
        data.putExtra("FormatAddress", address);
        data.putExtra("SimpleAddress", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Click(R.id.btn_open_map)
    void onOpenMapClick() {
        // The description is URI-encoded and put in parentheses as the map label; an empty one
        // adds no label.
        String label = TextUtils.isEmpty(detDescription) ? "" : "(" + Uri.encode(detDescription) + ")";
        // With latitude 1.5, longitude 2.25 and no label this gives
        // geo:1.500000,2.250000?q=1.500000,2.250000, since %f prints six decimals.
        Uri geo = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude) + label);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, geo));
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the geo URI.
            Toast.makeText(this, R.string.no_app_to_open_location, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any single update still pending, so the listener cannot fire after the activity
        // is gone.
        mLocationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }
}
