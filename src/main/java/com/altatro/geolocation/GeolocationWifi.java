/*
 * Shows the device's position from the network location provider. On creation it fills the
 * inherited state (context, provider, listener and the message for an unreachable provider), loads
 * the banner ad, then registers for updates.
 */
package com.altatro.geolocation;

import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GeolocationWifi extends BaseGeolocationImpl {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	@Override
	public void initialize() {
		super.initialize();

		setContext(this);
		setProvider(LocationManager.NETWORK_PROVIDER);
		setLocationListener(this);
		setProvDisable(resources.getString(R.string.wifiProviderUnreachable));

		// Load the banner ad
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		startLocationUpdate();
	}

	@Override
	public void startLocationUpdate() {
		// Unlike the GPS screen, this registers without checking whether the provider is enabled,
		// using the inherited refresh time and distance as the minimum interval and distance
		// between updates.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, extrasTime, extrasDistance, this);
	}
}
