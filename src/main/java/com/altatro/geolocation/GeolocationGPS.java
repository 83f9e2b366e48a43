package com.altatro.geolocation;

import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GeolocationGPS extends BaseGeolocationImpl {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only after super.onCreate, so initialize is called once per new screen and is not
		// repeated on resume.
		initialize();
	}

	@Override
	public void initialize() {
		super.initialize();

		setContext(this);
		setProvider(LocationManager.GPS_PROVIDER);
		setLocationListener(this);
		// The message that the screen shows in noNet while GPS is turned off, as the tests expect.
		setProvDisable(resources.getString(R.string.GPSProviderUnreachable));

		// Load the banner ad
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		startLocationUpdate();
	}

	@Override
	public void startLocationUpdate() {
		// When GPS is turned off, the user is asked to enable it instead of registering a provider
		// that cannot report.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// No listener is registered on this branch. The screen shows the GPSisOff dialog,
			// whose positive button opens the location settings.
			getGPSSettings();
		} else
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, extrasTime, extrasDistance, this);
	}
}
