/*
 * Started service that tracks the device location in the foreground. An intent with action
 * "start_location" builds a notification and makes sure its channel exists on Android O and later.
 * If location permissions are held, it then requests high-accuracy fused location updates
 * delivered on the main looper and promotes the service to the foreground. "stop_location" removes
 * the same callback, drops the notification and stops the service. The callback only logs
 * availability and coordinates.
 */
package com.dravelor.tq.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.dravelor.tq.R;

public class LocationService extends Service {

    /**
     * One callback instance is shared by the request and the removal, because the fused client
     * matches removals against the exact object that was registered.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            super.onLocationAvailability(availability);
            Log.d("LocationService", "onLocationAvailability: " + availability.isLocationAvailable());
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // The result is checked for a last location before reading it, so coordinates are
            // logged only when a fix is present.
            if (locationResult.getLastLocation() != null) {
                Log.d("LocationService", "onLocationResult: " + locationResult.getLastLocation().getLatitude() + ":" + locationResult.getLastLocation().getLongitude());
            }
        }
    };

    private void startLocationUpdates() {
        // Create notification default intent.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // The empty intent gives the notification a tap target. FLAG_UPDATE_CURRENT makes a
        // repeated start reuse and refresh the same pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 657, intent, flag);

        // Create notification builder.

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "tamilquran_location_service");

        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentTitle("Fetching Location");
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentText("Running");
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // Channels exist only from Android O on. The builder above names this same channel id, so
        // the two ids must stay equal for the notification to post there. Checking for an existing
        // channel first leaves that channel and any user changes to it alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "tamilquran_location_service";
            NotificationChannel channel;
            if (notificationManager != null) {
                if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    channel = new NotificationChannel(CHANNEL_ID, "location_service",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
        // Location request.
        LocationRequest mLocationRequestBackground = LocationRequest.create();
        mLocationRequestBackground.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are asked for every 5000 ms, and are accepted as often as every 2000 ms when
        // faster fixes are already available.
        mLocationRequestBackground.setInterval(5000);
        mLocationRequestBackground.setFastestInterval(2000);

        // Both permissions must be granted. Otherwise nothing is requested and startForeground is
        // never called, so the service does not enter the foreground.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this)
                    .requestLocationUpdates(mLocationRequestBackground, locationCallback, Looper.getMainLooper());
            startForeground(567, builder.build());
        }
    }

    private void stopLocationUpdates() {
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("start_location"))
                    startLocationUpdates();
                else if (action.equals("stop_location"))
                    stopLocationUpdates();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
