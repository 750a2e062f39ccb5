/*
 * Tests the prayer tab of FeatureActivity under Robolectric, opened through the notification-click
 * extra. Expected times are computed in the test with the Adhan library for the same coordinates
 * and date, using the KARACHI method and the h:mm a format. They match only if the tab computes
 * them the same way in the same default time zone. Location comes from LocationPrefs or from the
 * geocoder and fused-location shadows, and the weather row depends on an ApiServer started at the
 * app's api_host. setUp and tearDown bracket each test, restoring the JVM-wide time zone and
 * stopping any server.
 */
package com.dravelor.tq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.location.AddressFetcherService;
import com.dravelor.tq.location.ShadowFusedLocationProviderClient;
import com.dravelor.tq.location.ShadowGeocoderAtLocation;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import com.dravelor.tq.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.bookmark.LocationPrefs;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PrayerFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone as it was before setUp changed it, so tearDown can put it back for later
     * test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Reset before each test so that one test does not see what an earlier test left in
        // Singletons.
        Singletons.reset();
        // The tab and the test's own SimpleDateFormat both format in the default zone, so fixing
        // it to Asia/Kolkata keeps the two sets of times matching.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Only the weather test starts a server, so this is null in the others.
        if (server != null) server.stop();
        TimeZone.setDefault(zone);
    }

    private void saveChennai() {
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        // The list is city, state and country code; the location line joins the first two with a
        // comma.
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu", "IN")));
    }

    private Activity openPrayerTab() {
        // This extra, carrying the notification action, brings FeatureActivity up on the prayer
        // tab, whose views the tests read right away.
        Intent intent = new Intent(app, FeatureActivity.class)
                .putExtra("prayer_notification_click", "com.dravelor.tq.action.NOTIFICATION_CLICKED");
        Activity activity = Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the weather answer of the stand-in (Volley answers on its own threads). */
    private static void idleFor(long millis) throws InterruptedException {
        // Moves the main looper's clock 4 seconds on, whatever millis is, so delayed tasks posted
        // by the tab get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Then sleeps in 50 ms steps and idles after each, so answers arriving on other threads
        // are posted and run; a millis of 1000 gives 20 rounds.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void todayAndTomorrowShowAdhanTimesForTheSavedLocationWithTheWeather() throws Exception {
        // Started before the activity, so the weather request made when the tab opens has a server
        // to reach.
        server = ApiServer.start(app.getString(R.string.api_host));
        saveChennai();
        Activity activity = openPrayerTab();

        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        Coordinates chennai = new Coordinates(13.0827, 80.2707);
        // Today's times for Chennai with the KARACHI parameters, which the tab must use for this
        // saved address.
        PrayerTimes today = new PrayerTimes(chennai, DateComponents.from(new Date()), CalculationMethod.KARACHI.getParameters());
        assertEquals("Chennai, Tamil Nadu", text(activity, R.id.prayer_location));
        assertEquals(format.format(today.fajr), text(activity, R.id.prayer_fajr_time));
        assertEquals(format.format(today.sunrise), text(activity, R.id.prayer_sunrise_time));
        assertEquals(format.format(today.isha), text(activity, R.id.prayer_isha_time));
        // The last third of the night comes from SunnahTimes built on today's times.
        assertEquals(format.format(new SunnahTimes(today).lastThirdOfTheNight), text(activity, R.id.prayer_midnight_thrid_time));
        // The date line must end with the Arabic date shown in its own view.
        assertTrue(text(activity, R.id.prayer_date_time).endsWith(text(activity, R.id.prayer_arabic_date)));

        View weather = activity.findViewById(R.id.lineartemperature);
        // At most 600 rounds of idleFor(50), each moving the looper 4 seconds on and sleeping one
        // 50 ms step, so about 30 seconds of real time pass before giving up.
        for (int i = 0; i < 600 && weather.getVisibility() != View.VISIBLE; i++) idleFor(50);
        assertEquals(View.VISIBLE, weather.getVisibility());
        // Both values are digits and dots, and two spaces follow Feels Like.
        assertTrue(text(activity, R.id.prayer_temperature).matches("[0-9.]+° C, Feels Like  [0-9.]+° C"));

        ((RadioButton) ((android.view.ViewGroup) activity.findViewById(R.id.prayer_segmentRadio)).getChildAt(1)).performClick();
        // Segment 1 is tomorrow; after idling, the Fajr view must hold the time for today plus one
        // day.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        PrayerTimes next = new PrayerTimes(chennai, DateComponents.from(tomorrow.getTime()), CalculationMethod.KARACHI.getParameters());
        assertEquals(format.format(next.fajr), text(activity, R.id.prayer_fajr_time));
    }

    @Test
    public void weatherRowStaysHiddenWithNoAnswer() throws Exception {
        saveChennai();
        Activity activity = openPrayerTab();
        // No server was started, so no weather answer can arrive; after a second of waiting the
        // row is still hidden while the prayer times show.
        idleFor(1000);
        assertFalse(text(activity, R.id.prayer_fajr_time).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.lineartemperature).getVisibility());
    }

    @Test
    public void shareSendsTheCardAsAnImageThroughTheFileProvider() {
        saveChennai();
        Activity activity = openPrayerTab();
        activity.findViewById(R.id.prayer_share).performClick();
        // The share button opens a bottom sheet, and its prayer entry starts a chooser for the
        // card image.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.prayer_share_prayer).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, and images/image.png in
        // the cache dir must be non-empty.
        assertEquals("com.dravelor.tq.provider", image.getAuthority());
        assertTrue(new java.io.File(activity.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    @Config(shadows = {ShadowFusedLocationProviderClient.class, ShadowGeocoderAtLocation.class}, instrumentedPackages = "com.google.android.gms.location")
    public void refreshTakesTheDevicesLocationAndShowsItsCityAndTimes() {
        saveChennai();
        Activity activity = openPrayerTab();
        // The device is now in Madurai.
        ShadowGeocoderAtLocation.placeDevice(app, 9.9252, 78.1198, "Madurai", "Tamil Nadu");

        // The refresh button must start AddressFetcherService for the device's new position.
        // Robolectric only records started services, so the test runs it itself.
        activity.findViewById(R.id.prayer_reset_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lookup = shadowOf(app).getNextStartedService();
        assertEquals(AddressFetcherService.class.getName(), lookup.getComponent().getClassName());
        // handleIntent runs the lookup synchronously, and the idle after it delivers the result to
        // the tab.
        Robolectric.buildIntentService(AddressFetcherService.class, lookup).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        PrayerTimes today = new PrayerTimes(new Coordinates(9.9252, 78.1198), DateComponents.from(new Date()), CalculationMethod.KARACHI.getParameters());
        assertEquals("Madurai, Tamil Nadu", text(activity, R.id.prayer_location));
        assertEquals(new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(today.fajr), text(activity, R.id.prayer_fajr_time));
    }

    @Test
    @Config(shadows = ShadowGeocoderAtLocation.class)
    public void firstRunNamesTheLookedUpPlaceAndUsesItsCountrysMethod() {
        // Only coordinates are saved, with no address list, so the tab must look the place up
        // through the geocoder shadow to name it.
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        ShadowGeocoderAtLocation.placeDevice(app, 13.0827, 80.2707, "Chennai", "Tamil Nadu");
        Activity activity = openPrayerTab();

        PrayerTimes today = new PrayerTimes(new Coordinates(13.0827, 80.2707), DateComponents.from(new Date()), CalculationMethod.KARACHI.getParameters());
        assertEquals("Chennai, Tamil Nadu", text(activity, R.id.prayer_location));
        assertEquals(new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(today.fajr), text(activity, R.id.prayer_fajr_time));
    }

    @Test
    public void noSavedLocationLeavesTheTabWithoutTimes() {
        Activity activity = openPrayerTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Without a saved location the tab shows no times, even after 5 seconds of looper time, so
        // Fajr stays empty.
        assertEquals("", text(activity, R.id.prayer_fajr_time));
    }
}
