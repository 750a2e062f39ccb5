/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and hands it to
 * one listener. Callers set the listener, call start() to register for both sensors, and stop() to
 * unregister. onSensorChanged smooths each vector into the shared arrays, then recomputes the
 * rotation matrix from the latest pair, so either sensor's event can produce a new heading.
 */
package app.prayer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class CompassSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];
    private float azimuth;
    private float declination;
    private OnAzimuthChangedListener listener;


    /**
     * Looks up the default sensors; the magnetometer is only logged as present or absent here, and
     * its null value is stored all the same.
     */
    public CompassSensor(Context ctx){
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if( sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null ) {
            // Success! There's a magnetometer.
            Log.d("Compass", "Compass: Device Has magnetometer");
        } else {
            // Failure! No magnetometer.
            Log.d("Compass", "Compass: Device Has No magnetometer");
        }

    }


    public void setListener(OnAzimuthChangedListener listener) {
        this.listener = listener;
    }


    public void start() {
        // Registers both sensors at the game rate, a faster rate than the default UI rate.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }


    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Low-pass filter factor for smoothing the raw sensor values
        final float alpha = 0.97f;
        // The filtered arrays and azimuth are shared between events, so each update and the
        // listener call run under this object's lock.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each new reading contributes 3 percent: starting from 0, a steady 9.8 gives
                // 0.294 after one event, so values settle over many events.
                accelerometerValues[0] = alpha * accelerometerValues[0] + (1 - alpha) * event.values[0];
                accelerometerValues[1] = alpha * accelerometerValues[1] + (1 - alpha) * event.values[1];
                accelerometerValues[2] = alpha * accelerometerValues[2] + (1 - alpha) * event.values[2];
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magnetometerValues[0] = alpha * magnetometerValues[0] + (1 - alpha) * event.values[0];
                magnetometerValues[1] = alpha * magnetometerValues[1] + (1 - alpha) * event.values[1];
                magnetometerValues[2] = alpha * magnetometerValues[2] + (1 - alpha) * event.values[2];
            }

            // Returns false when no matrix can be built, for example while the filtered vectors
            // are still near zero, and then no heading is sent.
            boolean rotOK = SensorManager.getRotationMatrix(rotationMatrix,
                    inclinationMatrix, accelerometerValues, magnetometerValues);

            if (rotOK) {
                float[] orientationValues = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientationValues);

                // getOrientation gives azimuth in radians from -π to π, so degrees fall in
                // -180..180.
                azimuth = (float) Math.toDegrees(orientationValues[0]);
                // Adding 360 before the modulo keeps the result in 0..360: -90 becomes (-90 + 0 +
                // 360) % 360 = 270.
                azimuth = (azimuth + declination + 360) % 360;
                if (listener != null) {
                    listener.onAzimuthChanged(azimuth);
                }
            }
        }

    }

    public interface OnAzimuthChangedListener {

        void onAzimuthChanged(float azimuthChangedTo);
    }
}
