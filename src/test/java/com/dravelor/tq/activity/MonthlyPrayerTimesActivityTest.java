/*
 * Tests the monthly prayer-times screen, which renders an HTML table into a `WebView` from the
 * device location. Two custom shadows are active. `ShadowWebViewLaidOut` lets print capture the
 * laid-out table, and `ShadowPrintManagerSpooler` records print job names in a static `jobNames`
 * list. The first test feeds a Chennai fix through the location manager's shadow and checks the
 * row count and the last row's Fajr time against the adhan library. It then prints through the
 * share sheet. The second test places the device through the geocoder shadow with no city.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;
import com.dravelor.tq.location.ShadowGeocoderAtLocation;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebViewLaidOut.class, ShadowPrintManagerSpooler.class})
public class MonthlyPrayerTimesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // Kept so `restoreZone` can undo the zone change made in the first test.
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void tableOfThisMonthForTheLocationWithShareAndPrint() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Location permissions are granted on the application shadow before the activity is built,
        // so it can read the location when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A network-provider fix at central Chennai; its provider is enabled and the fix is pushed
        // before the activity asks for one.
        Location chennai = new Location(LocationManager.NETWORK_PROVIDER);
        chennai.setLatitude(13.0827);
        chennai.setLongitude(80.2707);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(chennai);

        MonthlyPrayerTimesActivity activity = Robolectric.buildActivity(MonthlyPrayerTimesActivity.class).setup().get();
        // Idles the main looper so the location callback and the table load run.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        String html = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview_monthly_prayer)).getLastLoadDataWithBaseURL().data;
        // The current month's last day, in the default zone, e.g. 30 for a 30-day month.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Splitting on "<tr><td>" yields one piece more than there are such rows: 30 day rows give
        // 31 pieces, minus 1 is 30. This relies on that prefix opening only the day rows.
        assertEquals(last.get(Calendar.DAY_OF_MONTH), html.split("<tr><td>").length - 1);
        PrayerTimes lastDay = new PrayerTimes(new Coordinates(13.0827, 80.2707), DateComponents.from(last.getTime()),
                CalculationMethod.KARACHI.getParameters());
        // A row holds the date as "EEE, d MMM" in the default locale, then Fajr as "h:mm a" in
        // English; only the row's start up to Fajr is matched.
        assertTrue(html.contains("<tr><td>" + new SimpleDateFormat("EEE, d MMM").format(last.getTime()) + "</td><td>"
                + new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(lastDay.fajr) + "</td>"));

        // Print captures the laid-out table (ShadowWebViewLaidOut) and hands it to the platform's print manager.
        activity.findViewById(R.id.monthly_prayer_share).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.monthly_print).performClick();
        // Exactly one print job, named "Print Bitmap", reached the print manager.
        assertEquals(Collections.singletonList("Print Bitmap"), ShadowPrintManagerSpooler.jobNames);
        // The sheet closes itself once print is chosen.
        assertFalse(sheet.isShowing());
        // Share-as-PDF writes through android.graphics.pdf.PdfDocument, whose PDF backend (Skia, native) the host
        // lacks: its document is closed from the start. Only its entry in the sheet is checked.
        assertTrue(sheet.findViewById(R.id.monthly_share).hasOnClickListeners());
    }

    @Test
    @Config(shadows = {ShadowWebViewLaidOut.class, ShadowPrintManagerSpooler.class, ShadowGeocoderAtLocation.class})
    public void aPlaceWithNoCityIsHeadedByItsState() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Places the device with a null city and "Tamil Nadu" as the state.
        ShadowGeocoderAtLocation.placeDevice(app, 13.0827, 80.2707, null, "Tamil Nadu");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MonthlyPrayerTimesActivity activity = Robolectric.buildActivity(MonthlyPrayerTimesActivity.class).setup().get();
        // No looper idle happens between the build and this read.
        String html = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview_monthly_prayer)).getLastLoadDataWithBaseURL().data;
        // With no city, the state name must appear in the table's HTML.
        assertTrue(html.contains("Tamil Nadu"));
    }
}
