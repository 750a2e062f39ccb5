/*
 * Checks the launcher's routing: some seconds after opening, the splash finishes and opens the
 * language selection, permission or feature screen, depending on the saved language and the
 * storage permissions. nextScreen advances only the main looper's clock. Leaving the splash during
 * the delay opens nothing.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.bookmark.LanguagePrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher, lets the splash delay pass and returns the screen it opened. */
    private String nextScreen() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing has started at 3 seconds and something has at 5, so the delay falls between the
        // two; peek leaves the queue untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesBySavedState() {
        // Each call builds a new splash, and the saved state builds up step by step: no language,
        // then a language without permissions, then both.
        assertEquals(LanguageSelectionActivity.class.getName(), nextScreen());

        LanguagePrefs.setLanguage(app, "English");
        assertEquals(PermissionActivity.class.getName(), nextScreen());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(FeatureActivity.class.getName(), nextScreen());
    }

    @Test
    public void leavingWithinTheDelayOpensNoScreen() {
        // Pausing and stopping before the delay ends means the 5 seconds that open a screen in
        // nextScreen open none here.
        Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
