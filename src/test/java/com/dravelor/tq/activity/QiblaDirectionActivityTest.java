/*
 * Checks the qibla screen under Robolectric by granting location permission, feeding a simulated
 * network fix and synthetic accelerometer and magnetometer readings, then reading back where the
 * rotate animations leave the compass dial and the qibla arrow. restingAngle runs a view's
 * animation to its end and recovers the rotation angle from the final matrix. The expected values
 * come from the heading put into the sensor readings and from the adhan library's bearing for the
 * same coordinates.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;
import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class QiblaDirectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The angle the view's animation leaves it at. */
    private static double restingAngle(View view) {
        Animation animation = view.getAnimation();
        // The sizes must be set before getTransformation can compute anything; starting at 0 and
        // sampling at 10,000 ms reads the end state as long as the animation is shorter than that.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation end = new Transformation();
        animation.getTransformation(10_000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // A rotation matrix has MSCALE_X = cos θ and MSKEW_Y = sin θ, so atan2 gives θ in (-180,
        // 180]; adding 720 and taking mod 360 maps it into [0, 360), e.g. -60 becomes 300.
        return (Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])) + 720) % 360;
    }

    @Test
    public void dialFollowsTheCompassAndTheArrowRestsAtTheQibla() {
        // Permissions and the location fix are set before the activity is built, so its location
        // request succeeds during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location chennai = new Location(LocationManager.NETWORK_PROVIDER);
        chennai.setLatitude(13.0827);
        chennai.setLongitude(80.2707);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(chennai);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors must be registered with the shadow manager before setup, or the activity has
        // none to listen to.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);

        QiblaDirectionActivity activity = Robolectric.buildActivity(QiblaDirectionActivity.class).setup().get();
        // The expected bearing comes from the same library for the same point, so the label check
        // does not depend on a hard-coded angle.
        double qibla = new Qibla(new Coordinates(13.0827, 80.2707)).direction;
        assertEquals(activity.getString(R.string.qibla_direction_angle, String.format(java.util.Locale.US, "%.2f", qibla)),
                ((TextView) activity.findViewById(R.id.qibla_direction_angle)).getText().toString());

        // Phone lying flat, its top turned 60 degrees east of north.
        double heading = Math.toRadians(60);
        // Each pair sends gravity straight along z and a field whose horizontal part is (-sin h,
        // cos h)·30, which puts north 60 degrees counter-clockwise from the phone's top; repeating
        // the pair lets any smoothing of the readings settle.
        for (int i = 0; i < 20; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, 9.81f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{(float) (-30 * Math.sin(heading)), (float) (30 * Math.cos(heading)), -40}).build());
        }

        // The dial turns against the heading, so a 60 degree heading leaves it at 300.
        assertEquals(360 - 60, restingAngle(activity.findViewById(R.id.imageCompass)), 0.5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_qibla).getVisibility());
        // The arrow rests at the qibla bearing less the heading; adding 360 before mod keeps a
        // negative difference inside [0, 360).
        assertEquals((qibla - 60 + 360) % 360, restingAngle(activity.findViewById(R.id.image_qibla)), 0.5);
    }
}
