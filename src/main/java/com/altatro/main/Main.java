/*
 * Shows the home screen with a banner ad and three buttons, each of which opens a setup screen and
 * tells it which location provider the user picked. The GPS and Wi-Fi buttons both open
 * SetupGPSOrWifi and differ only in the provider label they send. The combined button opens
 * SetupGPSAndWifi. The extra's key and its value both come from string resources, so a receiving
 * screen must read the extra under that same key and compare against those same labels.
 */
package com.altatro.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.altatro.geolocation.R;
import com.altatro.setup.SetupGPSAndWifi;
import com.altatro.setup.SetupGPSOrWifi;

public class Main extends Activity {

    /**
     * Shared by all three listeners; each click builds a fresh Intent here before starting it.
     */
    private Intent intent;
    private Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Cached once so the click listeners can look up the extra key and labels when they fire.
        resources = getResources();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        Button buttonGPS = (Button) findViewById(R.id.GPSOnly);
        buttonGPS.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(v.getContext(), SetupGPSOrWifi.class);
                // SetupGPSOrWifi compares this label, ignoring case, against R.string.GPS and
                // R.string.WiFi to choose its next screen.
                intent.putExtra(resources.getString(R.string.selectedProvider), resources.getString(R.string.GPS));
                startActivity(intent);
            }
        });

        Button buttonWifi = (Button) findViewById(R.id.WifiAndCells);
        buttonWifi.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(v.getContext(), SetupGPSOrWifi.class);
                intent.putExtra(resources.getString(R.string.selectedProvider), resources.getString(R.string.WiFi));
                startActivity(intent);
            }
        });

        Button buttonGPSAndWifi = (Button) findViewById(R.id.WifiAndCellsAndGPS);
        buttonGPSAndWifi.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(v.getContext(), SetupGPSAndWifi.class);
                // SetupGPSAndWifi does not branch on this label; it only forwards it to the next
                // screen.
                intent.putExtra(resources.getString(R.string.selectedProvider), resources.getString(R.string.WiFiAndGPS));
                startActivity(intent);
            }
        });
    }
}
