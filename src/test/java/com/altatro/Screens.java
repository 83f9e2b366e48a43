package com.altatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.altatro.geolocation.R;
import com.altatro.main.Main;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Walks the app as a person does: a button on Main, the setup screen's fields, OK.
 */
public final class Screens {

    /** The intent that from started last, checked to open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // Each call takes the intent off the shadow's queue. If from started nothing, this is null
        // and the next line throws instead of failing the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens, as Android would, the screen that from started last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // setup() runs create, start and resume, so anything registered in onCreate is live on
        // return.
        return Robolectric.buildActivity(screen, started(from, screen)).setup();
    }

    /** Main started, one of its buttons pressed, and the setup screen that it opens. */
    public static <T extends Activity> T setup(int mainButton, Class<T> screen) {
        // A fresh Main on every call, so no walk sees what another one left behind.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(mainButton).performClick();
        return next(main, screen).get();
    }

    /** Enters the refresh time and distance on a setup screen and presses OK. */
    public static void ok(Activity setup, String seconds, String meters) {
        ((EditText) setup.findViewById(R.id.refreshTime)).setText(seconds);
        ((EditText) setup.findViewById(R.id.refreshDistance)).setText(meters);
        // The fields are filled before the click, because OK reads them at click time.
        setup.findViewById(R.id.okButton).performClick();
    }
}
