/*
 * Checks what each setup screen sends when OK is pressed: refresh time converted from seconds to
 * milliseconds, refresh distance in meters, the provider label, and for the combined screen the
 * checked accuracy and battery labels.
 */
package com.altatro.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.altatro.Screens;
import com.altatro.geolocation.GeolocationGPS;
import com.altatro.geolocation.GeolocationGPSAndWifi;
import com.altatro.geolocation.GeolocationWifi;
import com.altatro.geolocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void gpsSendsMillisecondsAndMetersToTheGpsScreenAndCloses() {
        SetupGPSOrWifi setup = Screens.setup(R.id.GPSOnly, SetupGPSOrWifi.class);
        // Seconds become milliseconds: 12 gives 12000; the distance 30.5 is passed on unchanged as
        // a float.
        Screens.ok(setup, "12", "30.5");
        assertExtras(setup, Screens.started(setup, GeolocationGPS.class), 12000L, 30.5f, R.string.GPS);
        // OK also finishes the setup screen, so going back does not return to it.
        assertTrue(setup.isFinishing());
    }

    @Test
    public void wifiWithEmptyFieldsSendsZeroToTheWifiScreen() {
        SetupGPSOrWifi setup = Screens.setup(R.id.WifiAndCells, SetupGPSOrWifi.class);
        // Empty fields are expected to send 0 rather than fail to parse.
        Screens.ok(setup, "", "");
        assertExtras(setup, Screens.started(setup, GeolocationWifi.class), 0L, 0f, R.string.WiFi);
    }

    @Test
    public void gpsAndWifiSendsTheCheckedLabels() {
        SetupGPSAndWifi setup = Screens.setup(R.id.WifiAndCellsAndGPS, SetupGPSAndWifi.class);
        ((RadioButton) setup.findViewById(R.id.accuracyHigh)).setChecked(true);
        ((RadioButton) setup.findViewById(R.id.batteryMedium)).setChecked(true);
        // 5 seconds gives 5000 ms, and the empty distance gives 0.
        Screens.ok(setup, "5", "");
        Intent intent = Screens.started(setup, GeolocationGPSAndWifi.class);
        assertExtras(setup, intent, 5000L, 0f, R.string.WiFiAndGPS);
        assertEquals(setup.getString(R.string.accuracyHigh), intent.getStringExtra(setup.getString(R.string.extrasAccuracy)));
        assertEquals(setup.getString(R.string.batteryMedium), intent.getStringExtra(setup.getString(R.string.extrasBattery)));
    }

    private static void assertExtras(Activity setup, Intent intent, long millis, float meters, int provider) {
        // A default of -1 tells a missing extra apart from a sent zero.
        assertEquals(millis, intent.getLongExtra(setup.getString(R.string.extrasTime), -1));
        // A delta of 0 demands an exact float match.
        assertEquals(meters, intent.getFloatExtra(setup.getString(R.string.extrasDistance), -1), 0);
        assertEquals(setup.getString(provider), intent.getStringExtra(setup.getString(R.string.selectedProvider)));
    }
}
