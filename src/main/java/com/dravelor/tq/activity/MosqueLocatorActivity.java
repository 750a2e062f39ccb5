/*
 * Finds the device's position and lists places matching "mosque" within 20 km of it. onCreate
 * calls fetchLocation, which first makes sure both location permissions are held and that a
 * location provider is on. If permission is missing it asks with request code 125 and retries from
 * onRequestPermissionsResult; if location is off it opens system settings and retries from
 * onResume. A position comes from the last known fix or, failing that, a single fresh update
 * delivered to mLocationCallback, and either path calls searchNearby. searchNearby builds a
 * nearby-search URL and hands it to fetchNearbyMosques, which sends it through a shared Volley
 * queue behind a loading dialog and shows the parsed results in the RecyclerView.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dravelor.tq.R;

import app.adapter.MosqueAdapter;
import app.model.MosqueItem;
import app.prayer.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MosqueLocatorActivity extends BaseActivity {

    /**
     * Created in onCreate and replaced in requestLocationUpdates; onDestroy removes
     * mLocationCallback from whichever client is current at that point.
     */
    private FusedLocationProviderClient locationClient;

    /**
     * Last position obtained by either location path, in degrees, written just before each search.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Every parsed result is appended here and nothing clears it, so a later response adds its
     * places after those of an earlier one.
     */
    private List<MosqueItem> mosques = new ArrayList<>();
    private MosqueAdapter adapter;
    private RecyclerView recyclerView;

    private ImageButton backButton;
    /**
     * Closes the screen on the back button, then calls applyExitTransition; other view ids fall
     * through the switch untouched.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_mosque_back: {
                    finish();
                    applyExitTransition();
                    break;
                }
            }
        }
    };

    private LoadingDialog progressDialog;

    /**
     * Set only when fetchLocation sends the user to location settings, so onResume knows to retry
     * on return.
     */
    private boolean awaitingLocationSettings;

    /**
     * Created on the first fetch and stopped in onDestroy, so no queued request is dispatched
     * after the activity is gone.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosque_locator);

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Location and Volley results arrive through callbacks after onCreate returns, so
        // setupViews below has prepared recyclerView before any response uses it.
        fetchLocation();

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries only after fetchLocation itself opened the settings screen; if location is still
        // off the flag stays set and the next resume checks again.
        if (awaitingLocationSettings && isLocationEnabled()) {
            awaitingLocationSettings = false;
            fetchLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending one-shot update so mLocationCallback cannot start a search after the
        // activity is destroyed.
        locationClient.removeLocationUpdates(mLocationCallback);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void setupViews() {
        backButton = findViewById(R.id.ib_mosque_back);
        backButton.setOnClickListener(backClickListener);

        recyclerView = findViewById(R.id.mosque_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MosqueLocatorActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.recyclerview_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 125 matches the request code passed in requestLocationPermission.
        switch (requestCode) {
            case 125: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && hasLocationPermission()) {
                    // Both permissions must be granted; if either was refused no new request is
                    // made from here.
                    fetchLocation();
                }
            }
        }
    }

    private boolean hasLocationPermission() {
        // Both coarse and fine are required; with only one of them granted, fetchLocation asks
        // again for both.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    private void fetchLocation() {
        if (hasLocationPermission()) {
            if (isLocationEnabled()) {
                // getLastLocation returns only a cached fix and can yield null, for example right
                // after location was switched on; a failed task is handled the same way, by
                // requesting a fresh update.
                locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        Location mCurrentLocation = task.isSuccessful() ? task.getResult() : null;
                        if (mCurrentLocation == null) {
                            requestLocationUpdates();
                        } else {
                            mLatitude = mCurrentLocation.getLatitude();
                            mLongitude = mCurrentLocation.getLongitude();
                            // The radius 20000 is read in meters by the nearby search, so the
                            // search covers 20 km, and "mosque" becomes the keyword.
                            searchNearby(mLatitude, mLongitude, 20000, "mosque");

                            Log.d("MosqueLocatorActivity", "onComplete: mLatitude : " + mLatitude);
                            Log.d("MosqueLocatorActivity", "onComplete: mLongitude : " + mLongitude);
                        }
                    }
                });
            } else {
                // Sends the user to system settings; onResume continues the lookup once a provider
                // is on.
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                awaitingLocationSettings = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestLocationPermission();
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough to count as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // Interval 0 together with setNumUpdates(1) asks for one high-accuracy fix as soon as
        // possible, after which the request ends by itself.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
    }

    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // getLastLocation here is the newest location in the delivered batch; with numUpdates
            // 1 this runs at most once per request.
            Location mCurrentLocation = locationResult.getLastLocation();
            mLatitude = mCurrentLocation.getLatitude();
            mLongitude = mCurrentLocation.getLongitude();
            Log.d("MosqueLocatorActivity", "mLocationCallback: mLatitude : " + mLatitude);
            Log.d("MosqueLocatorActivity", "mLocationCallback: mLongitude : " + mLongitude);
            searchNearby(mLatitude, mLongitude, 20000, "mosque");
        }
    };

    public void requestLocationPermission() {
        // Asks for both permissions in one dialog; the answer returns to
        // onRequestPermissionsResult with code 125.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                125);
    }

    public void searchNearby(double lat, double lon, int radius, String type) {
        // The query is joined by plain concatenation; for lat 12.9 and lon 80.2 it appends
        // location=12.9,80.2&radius=20000&keyword=mosque after the api_host path.
        StringBuilder googlePlacesUrl = new StringBuilder(getString(R.string.api_host) + "/maps/api/place/nearbysearch/json?");
        googlePlacesUrl.append("location=" + lat + "," + lon);
        googlePlacesUrl.append("&radius=" + radius);
        googlePlacesUrl.append("&keyword=" + type);

        googlePlacesUrl.append("&key=" + "YOUR_API_KEY");

        fetchNearbyMosques(googlePlacesUrl.toString());
    }

    private void fetchNearbyMosques(String StringUrl) {
        // The dialog is dismissed on every outcome below: success, parse failure and network
        // error.
        progressDialog.showLoading("Fetching Nearby Mosques");
        JsonObjectRequest golReq = new JsonObjectRequest(Request.Method.GET, StringUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("MosqueLocatorActivity", "onResponse: response :" + response);

                            // getJSONArray throws if the response has no results array, which
                            // lands in the catch block.
                            JSONArray resultsArray = response.getJSONArray("results");

                            if (resultsArray.length() > 0) {

                                for (int i = 0; i < resultsArray.length(); i++) {
                                    JSONObject eachObjectData = resultsArray.getJSONObject(i);

                                    // getString and getJSONObject throw JSONException on a missing
                                    // field, so one incomplete entry ends the loop, and entries
                                    // added before it are still shown by the catch block.
                                    mosques.add(new MosqueItem(
                                            eachObjectData.getString("id"),
                                            eachObjectData.getString("name"),
                                            eachObjectData.getString("icon"),
                                            eachObjectData.getString("vicinity"),
                                            eachObjectData.getJSONObject("geometry").getJSONObject("location").getDouble("lat"),
                                            eachObjectData.getJSONObject("geometry").getJSONObject("location").getDouble("lng")
                                    ));
                                }

                            }

                            // A new adapter is built over the shared list each time instead of
                            // notifying an existing one.
                            adapter = new MosqueAdapter(MosqueLocatorActivity.this, mosques);
                            recyclerView.setAdapter(adapter);
                            progressDialog.dismissLoading();

                        } catch (JSONException e) {
                            Log.e("MosqueLocatorActivity", "Error occurred while getting places", e);
                            // Shows whatever was parsed before the failure, so a partial list
                            // still appears.
                            adapter = new MosqueAdapter(MosqueLocatorActivity.this, mosques);
                            recyclerView.setAdapter(adapter);
                            progressDialog.dismissLoading();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list is left as it was and only a toast reports
                // it.
                progressDialog.dismissLoading();
                Toast.makeText(MosqueLocatorActivity.this, "Unable to fetch nearby mosques", Toast.LENGTH_LONG).show();
            }
        });

        // One Volley request queue is reused for all requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MosqueLocatorActivity.this);
        }
        requestQueue.add(golReq);
    }

}
