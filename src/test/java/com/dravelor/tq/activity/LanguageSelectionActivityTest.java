/*
 * Robolectric tests for the language screen. The `choose` helper builds a fresh activity, clicks a
 * language row and then the choose button, and returns the class name of the activity that click
 * started. Choosing a language changes the process-wide default locale, so `restoreLocale` puts
 * back the locale captured when the test object was built. The first test depends on call order:
 * its first choice expects the intro screen and its second, in the same test, expects the
 * permission screen.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravelor.tq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.bookmark.LanguagePrefs;
import app.prayer.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    /**
     * Robolectric's application: its shadow records the activities started from the test, and the
     * saved language is read back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Captured when the test instance is built, before any test changes the default, so
     * `restoreLocale` can put it back.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Runs after every test so a chosen language does not leak into later tests in the same JVM.
     */
    @After
    public void restoreLocale() {
        LocaleHelper.setLocale(null);
        Locale.setDefault(locale);
    }

    /**
     * `language` is the view id of a language row. The helper asserts the screen finishes itself.
     * `getNextStartedActivity` removes the intent it returns, so each call sees only the activity
     * its own click started.
     */
    private String choose(int language) {
        Activity activity = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        activity.findViewById(language).performClick();
        activity.findViewById(R.id.btn_choose_language).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickingALanguageSavesAndAppliesItThenIntroFirstTimeElsePermissions() {
        // First choice: the intro screen opens, the saved preference equals the displayed Tamil
        // label, and the default locale's language becomes "ta".
        assertEquals(IntroScreenActivity.class.getName(), choose(R.id.releative_tamil));
        assertEquals(app.getString(R.string.setting_language_tamil), LanguagePrefs.getLanguage(app));
        assertEquals("ta", Locale.getDefault().getLanguage());

        // Second choice, after a language was already saved: the permission screen opens, and the
        // saved value and locale switch to English.
        assertEquals(PermissionActivity.class.getName(), choose(R.id.releative_english));
        assertEquals(app.getString(R.string.setting_language_english), LanguagePrefs.getLanguage(app));
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    @Test
    public void chooseWithNothingPickedShowsItsMessageAndStays() {
        // A freshly built screen with no row clicked.
        Activity activity = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        activity.findViewById(R.id.btn_choose_language).performClick();
        // The Snackbar is shown through the main looper, so the looper is idled before its view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The Snackbar's text view id comes from the Material library's resources, not the app's.
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.choose_language), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // All three checks must hold: the screen stays open, nothing is started, and no language
        // is saved.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LanguagePrefs.getLanguage(app));
    }
}
