/*
 * Checks that each of Main's three buttons opens the expected setup screen and passes it the
 * matching provider label.
 */
package com.altatro.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.altatro.Screens;
import com.altatro.geolocation.R;
import com.altatro.setup.SetupGPSAndWifi;
import com.altatro.setup.SetupGPSOrWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void eachButtonOpensItsSetupScreenWithItsProvider() {
        assertProvider(R.string.GPS, Screens.setup(R.id.GPSOnly, SetupGPSOrWifi.class));
        assertProvider(R.string.WiFi, Screens.setup(R.id.WifiAndCells, SetupGPSOrWifi.class));
        assertProvider(R.string.WiFiAndGPS, Screens.setup(R.id.WifiAndCellsAndGPS, SetupGPSAndWifi.class));
    }

    private static void assertProvider(int provider, Activity setup) {
        // The provider label travels as a string extra whose key is itself a string resource, so
        // both key and value are resolved through the setup screen.
        assertEquals(setup.getString(provider), setup.getIntent().getStringExtra(setup.getString(R.string.selectedProvider)));
    }
}
