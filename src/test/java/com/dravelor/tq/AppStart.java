package com.dravelor.tq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravelor.tq.activity.SplashScreenActivity;
import com.dravelor.tq.location.ShadowFusedLocationProviderClient;
import com.dravelor.tq.location.ShadowGeocoderAtLocation;
import com.dravelor.tq.services.QirathNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app's start as a phone runs it, with Robolectric as the host (README, "Start"); not in the default test run.
 * It creates the app's TamilQuran application and the launcher (or -Dstart.activity=<class> with
 * -Dstart.extras=key=value,key=i:1,key=b:true), lets the clock run past the splash delay, prints each screen's class
 * and texts, and goes on with each activity the app starts. The device stands at a made-up point in Chennai: the
 * host's location and Geocoder answer with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFusedLocationProviderClient.class, ShadowGeocoderAtLocation.class}, instrumentedPackages = "com.google.android.gms.location")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The weather and places stand-in (README), at the app's api_host.
        standin.ApiServer server = standin.ApiServer.start(app.getString(R.string.api_host));
        Intent intent = new Intent().setClassName(app, System.getProperty("start.activity", SplashScreenActivity.class.getName()));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length < 2) continue;
            if (keyValue[1].startsWith("i:")) intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1].substring(2)));
            else if (keyValue[1].startsWith("b:")) intent.putExtra(keyValue[0], Boolean.parseBoolean(keyValue[1].substring(2)));
            else intent.putExtra(keyValue[0], keyValue[1]);
        }
        ShadowGeocoderAtLocation.placeDevice(app, 13.0827, 80.2707, "Chennai", "Tamil Nadu");
        // The host runs the app's bound service in this process, as the phone does, and hands its binder to the screen.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QirathNotificationService.class),
                Robolectric.buildService(QirathNotificationService.class).create().get().onBind(null));
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("== " + screen.getName());
            print(activity.getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("-> " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
