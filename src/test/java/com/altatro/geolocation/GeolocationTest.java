/*
 * Robolectric tests that reach each location screen through the app's own navigation (Main, a
 * setup screen, OK) and then check which provider it listens on and what it shows. A shadow
 * Geocoder returns whatever the test put in its static fields, and the shadow LocationManager lets
 * tests disable providers, simulate fixes and inspect registered listeners. Connectivity is
 * switched off per test to check the offline text. The static geocoder state outlives a test, so a
 * test that sets a failure must clear it.
 */
package com.altatro.geolocation;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altatro.Screens;
import com.altatro.setup.SetupGPSAndWifi;
import com.altatro.setup.SetupGPSOrWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeolocationTest.AnsweringGeocoder.class)
public class GeolocationTest {

    /** The host's geocoder, answering every lookup with the addresses or the failure that the test chose. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static so the test and the shadow instance share it; the default empty list means a
         * lookup finds no address.
         */
        static List<Address> answer = new ArrayList<>();
        /**
         * When set, every lookup throws it instead of answering; it must be reset to null, or
         * later lookups and later tests keep failing.
         */
        static IOException failure;

        /**
         * Replaces Geocoder.getFromLocation on the host JVM; the coordinates and result limit are
         * ignored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (failure != null)
                throw failure;
            return answer;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Gives the tests control of providers, cached and simulated fixes, and a view of which
     * listeners are registered per provider.
     */
    private final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    @Test
    public void gpsScreenListensOnGpsAndShowsTheAddressOnline() {
        // Set before the screen opens, so the first lookup already has an address to return.
        AnsweringGeocoder.answer = Arrays.asList(address());
        GeolocationGPS screen = open(R.id.GPSOnly, GeolocationGPS.class).get();
        assertEquals(app.getString(R.string.GPS), text(screen, R.id.provider));
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(screen));

        // A geocoder failure is expected to show the unreachable-location text rather than an
        // error.
        AnsweringGeocoder.failure = new IOException();
        deliver(fix(GPS_PROVIDER));
        AnsweringGeocoder.failure = null;
        assertEquals(app.getString(R.string.locationUnreachable), text(screen, R.id.content));

        deliver(fix(GPS_PROVIDER));
        assertEquals("Andrassy ut 1\nBudapest", text(screen, R.id.content));
        // The fix's accuracy of 12.6 is expected as 13, so it is rounded to whole meters before
        // the unit is appended.
        assertEquals("13 " + app.getString(R.string.meter), text(screen, R.id.accuracy));
        // The fix time is built in the default time zone, so formatting it back in that zone
        // yields year.month.day hours:minutes:seconds with the same fields.
        assertEquals("2026.12.12 09:05:07", text(screen, R.id.time));
        assertEquals(app.getString(R.string.location), text(screen, R.id.position));
        assertEquals(app.getString(R.string.accuracy), text(screen, R.id.accuracyTitle));
        assertEquals(app.getString(R.string.lastUpdated), text(screen, R.id.timeTitle));

        // An empty answer is handled like a failure: the same unreachable text.
        AnsweringGeocoder.answer = new ArrayList<>();
        deliver(fix(GPS_PROVIDER));
        assertEquals(app.getString(R.string.locationUnreachable), text(screen, R.id.content));
    }

    @Test
    public void gpsOffOffersTheLocationSettings() {
        // Disabled before opening, so startLocationUpdate finds GPS off and shows the settings
        // dialog instead of registering.
        locations.setProviderEnabled(GPS_PROVIDER, false);
        GeolocationGPS screen = open(R.id.GPSOnly, GeolocationGPS.class).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.GPSisOff), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click goes through the main looper, so it is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiScreenListensOnNetworkAndShowsCoordinatesOffline() {
        // Offline before opening: even with an address available, the screen is expected to show
        // raw coordinates and the no-internet note.
        offline();
        AnsweringGeocoder.answer = Arrays.asList(address());
        GeolocationWifi screen = open(R.id.WifiAndCells, GeolocationWifi.class).get();
        assertTrue(locations.getLocationUpdateListeners(NETWORK_PROVIDER).contains(screen));

        deliver(fix(NETWORK_PROVIDER));
        // Each label is followed directly by its value; 19.04 is expected without trailing zeros.
        assertEquals(app.getString(R.string.latitude) + "47.5\n" + app.getString(R.string.longitude) + "19.04", text(screen, R.id.content));
        assertEquals(app.getString(R.string.noInternet), text(screen, R.id.noNet));
        assertEquals("2026.12.12 09:05:07", text(screen, R.id.time));
    }

    @Test
    public void eachProviderTurnedOffShowsItsOwnMessageAndOnAgainShowsLoading() {
        // Each screen is expected to show its own unreachable message, the one set in its
        // initialize.
        assertOffAndOn(open(R.id.GPSOnly, GeolocationGPS.class).get(), GPS_PROVIDER, R.string.GPSProviderUnreachable);
        assertOffAndOn(open(R.id.WifiAndCells, GeolocationWifi.class).get(), NETWORK_PROVIDER, R.string.wifiProviderUnreachable);
    }

    @Test
    public void combinedScreenListensOnTheProviderThatAccuracyAndBatteryPick() {
        // High accuracy with high battery picks GPS; low with low picks the network provider.
        GeolocationGPSAndWifi precise = combined(R.id.accuracyHigh, R.id.batteryHigh);
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(precise));
        GeolocationGPSAndWifi frugal = combined(R.id.accuracyLow, R.id.batteryLow);
        assertTrue(locations.getLocationUpdateListeners(NETWORK_PROVIDER).contains(frugal));

        // The combined screen is expected to check GPS the same way and offer the settings dialog
        // when it is off.
        locations.setProviderEnabled(GPS_PROVIDER, false);
        combined(R.id.accuracyHigh, R.id.batteryHigh);
        assertEquals(app.getString(R.string.GPSisOff), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void updatesStopOnPauseAndBackAndStartAgainOnResume() {
        // Pause must unregister and resume register again; the back key also unregisters.
        ActivityController<GeolocationGPS> controller = open(R.id.GPSOnly, GeolocationGPS.class);
        GeolocationGPS screen = controller.get();
        controller.pause();
        assertFalse(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(screen));
        controller.resume();
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(screen));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(screen));
    }

    @Test
    public void onlyTheCachedFixAtStartIsLabelledLastKnown() {
        offline();
        // A cached fix present at start is shown with a last-known label after the no-internet
        // text.
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER));
        GeolocationGPS screen = open(R.id.GPSOnly, GeolocationGPS.class).get();
        assertEquals(app.getString(R.string.noInternet) + " " + app.getString(R.string.lastKnownLocation), text(screen, R.id.noNet));

        deliver(fix(GPS_PROVIDER));
        // A live fix replaces it, so the label is dropped.
        assertEquals(app.getString(R.string.noInternet), text(screen, R.id.noNet));
    }

    /** Main, then GPS only or WiFi and cells, then OK with empty fields. */
    private static <T extends Activity> ActivityController<T> open(int mainButton, Class<T> screen) {
        SetupGPSOrWifi setup = Screens.setup(mainButton, SetupGPSOrWifi.class);
        // Empty fields send zero time and distance, as SetupTest checks, so updates are requested
        // with no minimum interval.
        Screens.ok(setup, "", "");
        return Screens.next(setup, screen);
    }

    /** Main, then WiFi, cells and GPS with the given choices, then OK with empty fields. */
    private static GeolocationGPSAndWifi combined(int accuracy, int battery) {
        // The radio choices must be set before OK, since the setup screen reads them when OK is
        // pressed.
        SetupGPSAndWifi setup = Screens.setup(R.id.WifiAndCellsAndGPS, SetupGPSAndWifi.class);
        ((RadioButton) setup.findViewById(accuracy)).setChecked(true);
        ((RadioButton) setup.findViewById(battery)).setChecked(true);
        Screens.ok(setup, "", "");
        return Screens.next(setup, GeolocationGPSAndWifi.class).get();
    }

    private void assertOffAndOn(Activity screen, String provider, int message) {
        // Provider changes reach the screen through the main looper, so it is idled before each
        // check of the status text.
        locations.setProviderEnabled(provider, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(message), text(screen, R.id.noNet));
        locations.setProviderEnabled(provider, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.loading), text(screen, R.id.noNet));
    }

    /** A fix from the provider, handed to the screen on the main thread as Android does. */
    private void deliver(Location fix) {
        // Notifies every listener registered for the fix's provider; idling runs that delivery
        // before the test asserts.
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void offline() {
        // A null active network is how the screens see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Address address() {
        // Two address lines, expected on screen joined by a newline.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Andrassy ut 1");
        address.setAddressLine(1, "Budapest");
        return address;
    }

    private static Location fix(String provider) {
        Location location = new Location(provider);
        location.setLatitude(47.5);
        location.setLongitude(19.04);
        // Chosen so rounding shows in the accuracy text.
        location.setAccuracy(12.6f);
        location.setTime(new GregorianCalendar(2026, Calendar.DECEMBER, 12, 9, 5, 7).getTimeInMillis());
        return location;
    }

    /**
     * Every checked view is read as a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
