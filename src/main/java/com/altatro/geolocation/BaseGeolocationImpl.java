/*
 * Activity that shows the device's position as a street address, with accuracy and fix time.
 * initialize builds the views, reads the update interval and distance from the launching intent,
 * and immediately renders any cached fix. Later fixes arrive through onLocationChanged because the
 * activity registers itself as the LocationListener. A subclass must supply the provider, listener
 * and context through the setters before updates start or the GPS dialog opens. Updates are
 * requested in onResume and removed on pause, stop and the back key.
 */
package com.altatro.geolocation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat") public class BaseGeolocationImpl extends Activity implements BaseGeolocation, LocationListener {

	/**
	 * Views are looked up in initialize and stay null until then, so every callback that writes to
	 * them depends on initialize having run first.
	 */
	protected TextView contentTV;
	protected TextView positionTV;
	protected TextView timeTitleTV;
	protected TextView timeTV;
	protected TextView noNetTV;
	protected TextView providerTV;
	protected TextView accuracyTitleTV;
	protected TextView accuracyTV;
	protected LocationManager locationManager;
	protected Location lastKnownLocation;
	protected Bundle extras;
	/**
	 * Result of the most recent reverse-geocoding call; only onLocationChanged reads it.
	 */
	protected List<Address> addresses = null;
	/**
	 * Rebuilt from scratch on each fix, either as joined address lines or, when offline, as
	 * latitude and longitude.
	 */
	protected String contentAddress = "";
	protected String provider;
	/**
	 * Message for onProviderDisabled; it stays null unless setProvDisable is called.
	 */
	protected String provDisable;
	/**
	 * Minimum time and distance between updates, taken from the extras and passed unchanged to
	 * requestLocationUpdates, where they unbox automatically.
	 */
	protected Long extrasTime;
	protected Float extrasDistance;
	/**
	 * Owner of the GPS dialog; it must be set through setContext before getGPSSettings runs.
	 */
	protected Context context;
	/**
	 * Pause, stop and back remove updates for this object, so it must be the same listener passed
	 * to requestLocationUpdates, which is the activity itself.
	 */
	protected LocationListener locationListener;

	protected Resources resources;

	/**
	 * getClass() returns the runtime class, so a subclass logs under its own simple name.
	 */
	private String classNameForLogging = getClass().getSimpleName();

	@Override
	public void initialize() {
		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(R.layout.geolocation);

		// Get the Resource
		resources = getResources();

		// Get Extras
		extras = getIntent().getExtras();

		// Get TextViews
		contentTV = (TextView) findViewById(R.id.content);
		positionTV = (TextView) findViewById(R.id.position);
		timeTitleTV = (TextView) findViewById(R.id.timeTitle);
		timeTV = (TextView) findViewById(R.id.time);
		noNetTV = (TextView) findViewById(R.id.noNet);
		providerTV = (TextView) findViewById(R.id.provider);
		accuracyTitleTV = (TextView) findViewById(R.id.accuracyTitle);
		accuracyTV = (TextView) findViewById(R.id.accuracy);

		// The extras bundle must be non-null; its keys are the values of string resources, not
		// literals.
		providerTV.setText(extras.getString(resources.getString(R.string.selectedProvider)));
		providerTV.setTypeface(null, Typeface.BOLD_ITALIC);

		noNetTV.setText(resources.getString(R.string.loading));
		noNetTV.setTextColor(resources.getColor(R.color.light_blue));
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (BuildConfig.DEBUG)
			Log.d(classNameForLogging, "extras.getLong(resources.getString(R.string.extrasTime)): " + extras.getLong(resources.getString(R.string.extrasTime)));
		if (BuildConfig.DEBUG)
			Log.d(classNameForLogging, "extras.getFloat(resources.getString(R.string.extrasDistance)): " + extras.getFloat(resources.getString(R.string.extrasDistance)));
		// Bundle.getLong and getFloat return 0 for an absent key, so missing extras mean no
		// minimum interval or distance.
		extrasTime = extras.getLong(resources.getString(R.string.extrasTime));
		extrasDistance = extras.getFloat(resources.getString(R.string.extrasDistance));
		// An empty Criteria sets no requirements, and enabledOnly false may return a disabled
		// provider; a null cached fix skips the initial render.
		String bestProvider = locationManager.getBestProvider(new Criteria(), false);
		lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);

		if (lastKnownLocation != null) {
			if (BuildConfig.DEBUG)
				Log.d(classNameForLogging, "Provider " + provider + " has been selected.");
			onLocationChanged(lastKnownLocation);
			// Only this cached fix is labelled as last known; fixes from the provider are live.
			lastKnownLocation = null;
		}

	}

	@Override
	public void startLocationUpdate() {

	}

	@Override
	public void onLocationChanged(Location location) {
		// Reverse geocoding is attempted only with an active or connecting network; a null
		// NetworkInfo, meaning no active network, takes the offline branch.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		Geocoder geocoder = new Geocoder(BaseGeolocationImpl.this, Locale.getDefault());
		String dateString = null;
		// The pattern yields year.month.day followed by 24-hour time with seconds, in the default
		// time zone.
		DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		try {
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				// Asks for at most one address; an IOException from an unavailable geocoding
				// service lands in the catch below.
				addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				// No match returns early, so position, accuracy and time keep what the previous
				// fix showed.
				if (addresses == null || addresses.size() == 0) {
					noNetTV.setMaxLines(0);
					contentTV.setText(resources.getString(R.string.locationUnreachable));
					contentTV.setTextColor(resources.getColor(R.color.dark_red));
					return;
				} else if (addresses != null && (addresses.size() > 0)) {
					contentAddress = "";
					dateString = dateFormat.format(new Date(location.getTime()));
					Address addr = addresses.get(0);
					for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
						if (i != addr.getMaxAddressLineIndex()) {
							contentAddress += addr.getAddressLine(i) + "\n";
						} else {
							contentAddress += addr.getAddressLine(i);
						}
					}
					// lastKnownLocation is only set while initialize shows the cached fix.
					if (lastKnownLocation != null) {
						noNetTV.setMaxLines(10);
						noNetTV.setText(resources.getString(R.string.lastKnownLocation));
						noNetTV.setTypeface(null, Typeface.ITALIC);
						noNetTV.setTextColor(resources.getColor(R.color.dark_red));
					} else {
						noNetTV.setMaxLines(0);
					}
				}
			} else {
				// Offline, the raw coordinates replace the address and the banner explains why.
				dateString = dateFormat.format(new Date(location.getTime()));
				if (lastKnownLocation != null) {
					noNetTV.setMaxLines(10);
					noNetTV.setText(resources.getString(R.string.noInternet) + " " + resources.getString(R.string.lastKnownLocation));
					noNetTV.setTypeface(null, Typeface.ITALIC);
					noNetTV.setTextColor(resources.getColor(R.color.dark_red));
				} else {
					noNetTV.setMaxLines(10);
					noNetTV.setText(resources.getString(R.string.noInternet));
					noNetTV.setTypeface(null, Typeface.ITALIC);
					noNetTV.setTextColor(resources.getColor(R.color.dark_red));
				}
				contentAddress = resources.getString(R.string.latitude)
						+ location.getLatitude() + "\n" + resources.getString(R.string.longitude) + location.getLongitude();
			}

			// Both the address and offline paths reach this shared tail; the early return above
			// skips it.
			positionTV.setText(resources.getString(R.string.location));
			positionTV.setTypeface(null, Typeface.BOLD_ITALIC);
			contentTV.setText(contentAddress);

			accuracyTitleTV.setText(resources.getString(R.string.accuracy));
			accuracyTitleTV.setTypeface(null, Typeface.BOLD_ITALIC);
			// Math.round on a float yields an int, so an accuracy of 12.6 shows as 13 followed by
			// the meter label.
			accuracyTV.setText(Integer.toString(Math.round(location.getAccuracy())) + " " + resources.getString(R.string.meter));

			timeTitleTV.setText(resources.getString(R.string.lastUpdated));
			timeTitleTV.setTypeface(null, Typeface.BOLD_ITALIC);
			timeTV.setText(dateString);
		} catch (Exception e) {
			Log.e("OnLocationChanged Exception", "OnLocationChanged ERROR: " + e.getMessage());
			// String.valueOf turns a null localized message into the text null instead of failing.
			Log.e("OnLocationChanged Exception", String.valueOf(e.getLocalizedMessage()));
			e.printStackTrace();
			// A failed lookup shows the same message as a lookup that found no address.
			noNetTV.setMaxLines(0);
			contentTV.setText(resources.getString(R.string.locationUnreachable));
			contentTV.setTextColor(resources.getColor(R.color.dark_red));
		}
	}

	@Override
	public void getGPSSettings() {
		// The dialog is built on the context from setContext, so that setter must run first.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(resources.getString(R.string.GPSisOff));
		builder.setMessage(resources.getString(R.string.GPSEnable));
		// Yes opens the system location settings and resets the banner to loading; updates are
		// requested again by onResume when the user returns.
		builder.setPositiveButton(resources.getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(i);
				noNetTV.setText(resources.getString(R.string.loading));
				noNetTV.setTextColor(resources.getColor(R.color.light_blue));
			}
		});
		// No only dismisses the dialog, leaving the banner as it was.
		builder.setNegativeButton(resources.getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Shows the same stored message whichever provider was disabled.
		noNetTV.setText(provDisable);
		noNetTV.setTextColor(resources.getColor(R.color.dark_red));
	}

	@Override
	public void onProviderEnabled(String provider) {
		noNetTV.setText(resources.getString(R.string.loading));
		noNetTV.setTextColor(resources.getColor(R.color.light_blue));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onStop() {
		super.onStop();
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing updates here stops fixes while the activity is not in the foreground.
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (BuildConfig.DEBUG)
			Log.d(classNameForLogging, "onResume bel\ufffdp\ufffdsi pont");
		// Re-registers the activity itself for getProvider(); the subclass sets the provider
		// during onCreate, which runs before the first resume.
		locationManager.requestLocationUpdates(getProvider(), extrasTime, extrasDistance, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeat events, removes updates; the key still goes
		// to the Activity's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			locationManager.removeUpdates(locationListener);
		}
		return super.onKeyDown(keyCode, event);
	}

	public LocationListener getLocationListener() {
		return locationListener;
	}

	public void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}

	public String getProvDisable() {
		return provDisable;
	}

	public void setProvDisable(String provDisable) {
		this.provDisable = provDisable;
	}

	public Bundle getExtras() {
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public String getProvider() {
		Log.d(classNameForLogging, "getProvider: " + provider);
		return provider;
	}

	/**
	 * Read by onResume when it requests updates.
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returning false reports every navigation selection as not handled.
	 */
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

}
