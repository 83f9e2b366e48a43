/*
 * Collects a refresh time and distance, and on OK starts either GeolocationGPS or GeolocationWifi,
 * depending on the provider label sent by the launching screen. It forwards the time, the distance
 * and that label, then closes itself. The label is read from the launching intent at click time,
 * not in onCreate. The parsed values are stored in fields that startNewActivity reads, so they
 * must be set before it runs.
 */
package com.altatro.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.altatro.geolocation.GeolocationGPS;
import com.altatro.geolocation.GeolocationWifi;
import com.altatro.geolocation.R;

public class SetupGPSOrWifi extends Activity {

    private EditText refreshTimeView;
    private EditText refreshDistanceView;
    private Long refreshTimeLong;
    private Float refreshDistanceFloat;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_gps_or_wifi);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        refreshTimeView = (EditText) findViewById(R.id.refreshTime);
        refreshDistanceView = (EditText) findViewById(R.id.refreshDistance);
        Button next = (Button) findViewById(R.id.okButton);

        next.setOnClickListener(new Button.OnClickListener() {
            public void onClick(final View view) {
                Intent intent = getIntent();
                Bundle extras = intent.getExtras();
                // Read again on every click from the intent that started this screen; Main always
                // supplies this extra.
                final String selectedProvider = extras.getString(getResources().getString(R.string.selectedProvider));

                // Whole seconds become milliseconds, so "5" becomes 5000; an empty field gives 0.
                refreshTimeLong = refreshTimeView.getText().toString().equals("") ? 0L : Long.parseLong(refreshTimeView.getText().toString()) * 1000;
                // Distance is used as typed; an empty field gives 0, the 0L widened to float.
                refreshDistanceFloat = refreshDistanceView.getText().toString().equals("") ? 0L : Float.parseFloat(refreshDistanceView.getText().toString());
                // Case-insensitive match against the same resource labels Main sends; a label
                // matching neither starts nothing and leaves this screen open.
                if (selectedProvider.equalsIgnoreCase(getResources().getString(R.string.GPS))) {
                    startNewActivity(view, GeolocationGPS.class, selectedProvider);
                } else if (selectedProvider.equalsIgnoreCase(getResources().getString(R.string.WiFi))) {
                    startNewActivity(view, GeolocationWifi.class, selectedProvider);
                }
            }
        });
    }

    /**
     * Builds the target intent from the refreshTimeLong and refreshDistanceFloat fields rather
     * than from parameters, so it relies on onClick having just set them.
     */
    private void startNewActivity(View view, Class<?> classParam, String selectedProvider) {
        Intent geoLocation = new Intent(view.getContext(), classParam);
        geoLocation.putExtra(getResources().getString(R.string.extrasTime), refreshTimeLong);
        geoLocation.putExtra(getResources().getString(R.string.extrasDistance), refreshDistanceFloat);
        geoLocation.putExtra(getResources().getString(R.string.selectedProvider), selectedProvider);
        startActivity(geoLocation);
        // Closing here means Back from the geolocation screen skips this setup screen.
        finish();
    }

    /**
     * A first Back press and every other key both reach the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                return super.onKeyDown(keyCode, event);
            }
        }

        // Call super if you didn't do anything
        return super.onKeyDown(keyCode, event);
    }
}
