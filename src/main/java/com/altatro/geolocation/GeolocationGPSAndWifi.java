/*
 * Location screen that picks a provider from the accuracy and battery preferences in the launching
 * intent. onCreate caches resources, then runs initialize, which does the base setup, wires
 * provider, context and listener, loads a banner ad and starts updates. If the chosen provider is
 * GPS and it is off, the user is asked to enable it instead of updates being registered.
 */
package com.altatro.geolocation;

import android.content.res.Resources;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GeolocationGPSAndWifi extends BaseGeolocationImpl {

	/**
	 * Separate from the base field of the same name; onCreate must set it before initialize calls
	 * getBestProvider, which reads this one.
	 */
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		initialize();
	}

	@Override
	public void initialize() {
		super.initialize();

		// Context and listener are set before startLocationUpdate because the GPS dialog needs the
		// context and pause and stop remove updates for this listener.
		setContext(this);
		// Use the best provider for the criteria passed in the extras
		setProvider(getBestProvider(extras));
		setLocationListener(this);

		// Load the banner ad
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		startLocationUpdate();
	}

	@Override
	public void startLocationUpdate() {
		// getBestProvider may name a disabled provider, but only a disabled GPS triggers the
		// dialog.
		if (getBestProvider(extras).equals(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(getBestProvider(extras))) {
			getGPSSettings();
		} else
			locationManager.requestLocationUpdates(getBestProvider(extras), extrasTime, extrasDistance, this);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// The message depends on the configured provider, not on the provider argument.
		if (getBestProvider(extras).equals(LocationManager.GPS_PROVIDER)) {
			noNetTV.setText(resources.getString(R.string.GPSProviderUnreachable));
			noNetTV.setTextColor(resources.getColor(R.color.dark_red));
		} else {
			noNetTV.setText(resources.getString(R.string.wifiProviderUnreachable));
			noNetTV.setTextColor(resources.getColor(R.color.dark_red));
		}
	}

	// geolocation based on criteria
	public String getBestProvider(Bundle extras) {
		Criteria criteria = new Criteria();
		// Both extras must be present because equals is called on each; an unmatched value leaves
		// that criterion unset.
		String accuracy = extras.getString(resources.getString(R.string.extrasAccuracy));
		String battery = extras.getString(resources.getString(R.string.extrasBattery));

		// For example, accuracy high and battery low give fine accuracy with low power, and the
		// manager returns the best matching provider, possibly a disabled one.
		if (accuracy.equals(resources.getString(R.string.accuracyLow))) {
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		} else if (accuracy.equals(resources.getString(R.string.accuracyHigh))) {
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
		}

		if (battery.equals(resources.getString(R.string.batteryLow))) {
			criteria.setPowerRequirement(Criteria.POWER_LOW);
		} else if (battery.equals(resources.getString(R.string.batteryMedium))) {
			criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		} else if (battery.equals(resources.getString(R.string.batteryHigh))) {
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
		}
		return locationManager.getBestProvider(criteria, false);
	}
}
