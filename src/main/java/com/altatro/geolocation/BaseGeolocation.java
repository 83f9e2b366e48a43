/*
 * Declares the contract for a location screen: setup and starting updates, a GPS-enable prompt,
 * location and provider callbacks, and releasing updates on lifecycle and back-key events.
 */
package com.altatro.geolocation;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;

public interface BaseGeolocation {

	public void initialize();

	public void startLocationUpdate();

	public void getGPSSettings();

	public void onLocationChanged(Location location);

	public void onProviderDisabled(String provider);

	public void onProviderEnabled(String provider);

	public void onStatusChanged(String provider, int status, Bundle extras);

	public void onStop();

	public void onPause();

	public void onResume();

	public boolean onKeyDown(int keyCode, KeyEvent event);

}
