/*
 * Exercises SettingsActivity through the preference objects of its fragment, and checks each
 * change against what other code reads back: AdhanPreferences, LanguagePrefs, LocationPrefs and
 * the activity's own getters. openSettings must run before pref or any activity getter, because it
 * builds the screen and sets the shared activity field. The tests cover the defaults on first
 * open, the screen-lock toggle, the Fajr sound, the version row, the outgoing link, the feedback
 * mail with its debug attachment, the theme restart, the language carried over from first run, the
 * font size stepper, and the prayer location reset with its address service and alarms.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dravelor.tq.R;

import com.dravelor.tq.Singletons;
import com.dravelor.tq.location.AddressFetcherService;
import com.dravelor.tq.location.ShadowFusedLocationProviderClient;
import com.dravelor.tq.location.ShadowGeocoderAtLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.bookmark.LanguagePrefs;
import app.bookmark.LocationPrefs;
import app.prayer.AdhanPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until openSettings runs; each test rebuilds it.
     */
    private SettingsActivity activity;

    private PreferenceFragmentCompat openSettings() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the fragment transaction commit; without it findFragmentById can return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /**
     * Looks the key up by its string resource. The generic return lets callers assign the result
     * to a ListPreference directly; a preference of another type fails with ClassCastException at
     * that assignment.
     */
    private <T extends Preference> T pref(PreferenceFragmentCompat fragment, int key) {
        return fragment.findPreference(app.getString(key));
    }

    @Test
    public void settingsStoreWhatTheScreensRead() throws Exception {
        // Runs before the screen opens, so whatever it resets is already in place when the
        // defaults below are read.
        Singletons.reset();
        PreferenceFragmentCompat settings = openSettings();

        // First open: the reciter, translation and theme lists take their default entries.
        assertEquals("4", ((ListPreference) pref(settings, R.string.key_full_qirath)).getValue());
        assertEquals("2", activity.getTranslationIndex());
        assertEquals(app.getString(R.string.system_mode_theme), activity.getSelectedTheme());

        // One click makes the getter true, so the switch starts off.
        pref(settings, R.string.key_screen_lock).performClick();
        assertTrue(activity.isKeepScreenOnEnabled());

        ListPreference fajr = pref(settings, R.string.key_fajr_adhan);
        // setValue persists the value without calling the change listener, which shows that
        // AdhanPreferences reads the same stored key.
        fajr.setValue("Full Adhan");
        assertEquals("Full Adhan", AdhanPreferences.getFajrSound(app));

        // The Remote Config default is the installed version: no update row.
        assertFalse(pref(settings, R.string.key_app_update_category).isVisible());
        // Because the update row is hidden, the version row's summary is just the installed
        // version name.
        assertEquals(activity.getAppVersionName(), pref(settings, R.string.key_app_version).getSummary());

        // getNextStartedActivity also removes the intent from the queue, so later calls see only
        // intents started afterwards.
        pref(settings, R.string.key_app_telegram).performClick();
        Intent telegram = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https", telegram.getData().getScheme());

        // A device's Download folder lies in its external storage (the host keeps them apart).
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder must exist before the feedback row writes debug.txt into it.
        downloads.mkdirs();
        // Sets external storage to the Download folder's parent, so the app's Download path and
        // the downloads file checked below are the same folder.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // Grants storage access up front, so the feedback click writes the file instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pref(settings, R.string.key_app_feedback).performClick();
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser does, so the
        // mail is unwrapped from it.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri details = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(details.getPath().endsWith("debug.txt"));
        // Checks the attachment exists on disk with content, not only that the stream URI names
        // it.
        assertTrue(new File(downloads, "debug.txt").length() > 0);

        // Choosing the dark theme restarts the screens in it.
        ListPreference theme = pref(settings, R.string.key_dark_theme);
        // As the preference UI does, the value is stored only if the listener accepts it; here the
        // listener starts the restart.
        if (theme.callChangeListener("1")) theme.setValue("1");
        // The restart is a fresh SettingsActivity plus this instance finishing.
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.dark_mode_theme), activity.getSelectedTheme());
    }

    @Test
    public void englishChosenAtFirstRunIsTheEnglishOfSettings() {
        // The first-run choice is stored where the settings language list reads it, so the list
        // opens with English.
        LanguageSelectionActivity first = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        first.findViewById(R.id.releative_english).performClick();
        first.findViewById(R.id.btn_choose_language).performClick();

        ListPreference language = pref(openSettings(), R.string.key_language);
        assertEquals(app.getString(R.string.setting_language_english), language.getValue());

        // Only the listener runs here, not setValue, so the assertion shows that the listener
        // itself stores the language through LanguagePrefs.
        language.callChangeListener(app.getString(R.string.setting_language_tamil));
        assertEquals(app.getString(R.string.setting_language_tamil), LanguagePrefs.getLanguage(app));
    }

    @Test
    public void fontSizeDialogSavesTheSizeItShows() {
        PreferenceFragmentCompat settings = openSettings();
        pref(settings, R.string.key_arabic_font_size).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View stepper = dialog.findViewById(R.id.stepperbutton);
        // The stepper's children are, in order, minus (0), the value text (1) and plus (2).
        View minus = ((android.view.ViewGroup) stepper).getChildAt(0);
        View plus = ((android.view.ViewGroup) stepper).getChildAt(2);
        // Three plus clicks and one minus give a net of two steps. One step is 10 (120 to 130
        // below), so the saved 120 means the dialog started at 100.
        plus.performClick();
        plus.performClick();
        plus.performClick();
        minus.performClick();
        dialog.findViewById(R.id.font_done).performClick();

        // Done both saves and dismisses.
        assertFalse(dialog.isShowing());
        assertEquals("120", activity.getFontSizePercent());

        // Reopened, it shows the saved size and steps on from it.
        pref(settings, R.string.key_arabic_font_size).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup reopened = dialog.findViewById(R.id.stepperbutton);
        assertEquals("120", ((TextView) reopened.getChildAt(1)).getText().toString());
        // The dialog steps from the saved 120, not from its start value.
        reopened.getChildAt(2).performClick();
        dialog.findViewById(R.id.font_done).performClick();
        assertEquals("130", activity.getFontSizePercent());
    }

    /**
     * The two shadows supply a fixed device position and address. instrumentedPackages makes
     * Robolectric instrument the play-services location classes, so that the location client
     * shadow can take effect.
     */
    @Test
    @Config(shadows = {ShadowFusedLocationProviderClient.class, ShadowGeocoderAtLocation.class}, instrumentedPackages = "com.google.android.gms.location")
    public void resetPrayerLocationSavesTheNewPlaceAndSetsTheAlarms() {
        // The device is now in Madurai, with location granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets the coordinates and place names that the shadows return.
        ShadowGeocoderAtLocation.placeDevice(app, 9.93, 78.12, "Madurai", "Tamil Nadu");
        // The app's start set its nightly reschedule alarm; the prayer alarms are looked at alone.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Clears the alarms set at app start, so the two checks on scheduled alarms see only what
        // the reset adds.
        alarms.cancelAll();

        // The reset saves the coordinates at once but sets no alarms yet; they follow the address
        // lookup.
        pref(openSettings(), R.string.key_app_reset_prayer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9.93, (Double) LocationPrefs.loadLocation(app)[0], 1e-6);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // The address lookup runs in AddressFetcherService; the host runs the service it started.
        Intent lookup = shadowOf(app).getNextStartedService();
        assertEquals(AddressFetcherService.class.getName(), lookup.getComponent().getClassName());
        // Runs the service's work synchronously on the test thread; the idle after it delivers
        // what the service posts back to the main thread.
        Robolectric.buildIntentService(AddressFetcherService.class, lookup).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Madurai", LocationPrefs.loadAddresses(app).get(0));
        // The prayer alarms exist only once the address has been stored.
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals("Location Updated Successfully", ShadowToast.getTextOfLatestToast());
    }
}
