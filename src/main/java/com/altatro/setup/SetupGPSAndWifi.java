/*
 * Collects accuracy and battery choices from two radio groups, plus a refresh time and distance
 * from text fields. On OK it starts GeolocationGPSAndWifi with those values and then closes
 * itself. The provider label it also sends is not chosen here: it is passed through from the
 * launching intent. onCreate reads that label once and wires up the views, and the click handler
 * fills the remaining fields just before building the intent.
 */
package com.altatro.setup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.altatro.geolocation.GeolocationGPSAndWifi;
import com.altatro.geolocation.R;

public class SetupGPSAndWifi extends Activity{

    private RadioGroup radioGroupAccuracy;
    private RadioGroup radioGroupBattery;
    private Button okButton;
    private EditText refreshTimeView;
    private EditText refreshDistanceView;
    private Long refreshTimeLong;
    private Float refreshDistanceFloat;
    private String classNameForLogging;
    private Resources resources;
    private RadioButton selectedAccuracy;
    private RadioButton selectedBattery;

    public SetupGPSAndWifi() {
        // Holds the runtime simple name, so a subclass would report its own name.
        this.classNameForLogging = this.getClass().getSimpleName();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_gps_and_wifi);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        resources = getResources();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Assumes the launching intent carries extras, as Main's combined button supplies; the
        // listener below captures this value.
        final String selectedProvider = extras.getString(getResources().getString(R.string.selectedProvider));
        radioGroupAccuracy = (RadioGroup) findViewById(R.id.radioGroupAccuracy);
        radioGroupBattery = (RadioGroup) findViewById(R.id.radioGroupBattery);
        okButton = (Button) findViewById(R.id.okButton);
        refreshTimeView = (EditText) findViewById(R.id.refreshTime);
        refreshDistanceView = (EditText) findViewById(R.id.refreshDistance);

        okButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                // Each group needs a checked button for the lookups and getText calls below to
                // succeed, because with none the id is -1.
                int selectedAccuracyButton = radioGroupAccuracy.getCheckedRadioButtonId();
                int selectedBatteryButton = radioGroupBattery.getCheckedRadioButtonId();
                selectedAccuracy = (RadioButton) findViewById(selectedAccuracyButton);
                selectedBattery = (RadioButton) findViewById(selectedBatteryButton);
                // The field is read as whole seconds and converted to milliseconds, so "30"
                // becomes 30000; an empty field gives 0.
                refreshTimeLong = refreshTimeView.getText().toString().equals("") ? 0L : Long.parseLong(refreshTimeView.getText().toString()) * 1000;
                // Distance is kept as typed, so "12.5" stays 12.5; an empty field gives 0, with
                // the 0L widened to float.
                refreshDistanceFloat = refreshDistanceView.getText().toString().equals("") ? 0L : Float.parseFloat(refreshDistanceView.getText().toString());
                Intent geoLocation = new Intent(v.getContext(), GeolocationGPSAndWifi.class);
                // The labels of the checked buttons are sent, not their ids, so the receiver sees
                // the text shown on screen.
                geoLocation.putExtra(resources.getString(R.string.extrasAccuracy), selectedAccuracy.getText());
                geoLocation.putExtra(resources.getString(R.string.extrasBattery), selectedBattery.getText());
                geoLocation.putExtra(resources.getString(R.string.extrasTime), refreshTimeLong);
                geoLocation.putExtra(resources.getString(R.string.extrasDistance), refreshDistanceFloat);
                geoLocation.putExtra(resources.getString(R.string.selectedProvider), selectedProvider);
                startActivity(geoLocation);
                // Removes this screen from the back stack, so Back from the geolocation screen
                // returns to Main.
                finish();
            }
        });
    }
    /**
     * Both branches hand the key to the default handling, so Back closes this screen as usual.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
