/*
 * Places the prayer home-screen widgets with Robolectric's shadow widget manager and checks the
 * times they show against times that the adhan library computes for the same coordinates and
 * today's date. The first test saves a location and an address and expects the Karachi method's
 * times. It also expects a click on the small widget to start FeatureActivity with a
 * notification-click extra. The second test saves only the location and expects the Muslim World
 * League method's times on both widgets. Each test changes the JVM default time zone, and
 * restoreZone puts it back after each one.
 */
package com.dravelor.tq.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.bookmark.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrayerWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this holds the default zone from before that
     * test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide, so without this reset the Kolkata zone would carry into
        // later tests in the same run.
        TimeZone.setDefault(zone);
    }

    @Test
    public void widgetsShowTodaysTimesForTheSavedLocationAndOpenThePrayerTab() {
        // The expected strings are formatted by SimpleDateFormat in the default zone, so fixing
        // that zone keeps them the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        // This address list, with country "IN", is what separates this test from the second one,
        // which saves none and expects a different calculation method.
        LocationPrefs.saveAddresses(app, new ArrayList<>(Arrays.asList("Chennai", "Tamil Nadu", "IN")));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Same coordinates as the saved location and today's date, so these are the times the
        // widget is expected to render.
        PrayerTimes today = new PrayerTimes(new Coordinates(13.0827, 80.2707), DateComponents.from(new Date()),
                CalculationMethod.KARACHI.getParameters());
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

        // createWidget instantiates the provider and runs its update, and getViewFor gives the
        // view built from the resulting RemoteViews.
        View small = widgets.getViewFor(widgets.createWidget(PrayerWidget.class, R.layout.widget_prayer));
        assertEquals(format.format(today.fajr), ((TextView) small.findViewById(R.id.widget_subuh)).getText().toString());
        assertEquals(format.format(today.isha), ((TextView) small.findViewById(R.id.widget_isha)).getText().toString());
        // The click fires the widget's pending intent, and Robolectric records the started
        // activity, which the next line reads back.
        small.findViewById(R.id.widget_main).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FeatureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.dravelor.tq.action.NOTIFICATION_CLICKED", opened.getStringExtra("prayer_notification_click"));

        // The full widget is checked on sunrise, a time not asserted on the small one.
        View full = widgets.getViewFor(widgets.createWidget(PrayerFullWidgetContent.class, R.layout.widget_prayer_full_content));
        assertEquals(format.format(today.sunrise), ((TextView) full.findViewById(R.id.widget_full_sunrise)).getText().toString());
    }

    @Test
    public void widgetsWithNoSavedAddressYetShowTimesByTheDefaultMethod() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPrefs.saveLocation(app, 13.0827, 80.2707);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // One expected Fajr string serves both widgets, since both read the same saved location
        // with no address.
        String fajr = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new PrayerTimes(new Coordinates(13.0827, 80.2707),
                DateComponents.from(new Date()), CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters()).fajr);

        View small = widgets.getViewFor(widgets.createWidget(PrayerWidget.class, R.layout.widget_prayer));
        assertEquals(fajr, ((TextView) small.findViewById(R.id.widget_subuh)).getText().toString());
        View full = widgets.getViewFor(widgets.createWidget(PrayerFullWidgetContent.class, R.layout.widget_prayer_full_content));
        assertEquals(fajr, ((TextView) full.findViewById(R.id.widget_full_subuh)).getText().toString());
    }
}
