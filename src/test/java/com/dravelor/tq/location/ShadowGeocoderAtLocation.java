package com.dravelor.tq.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The host has no geocoding backend, and Robolectric's own Geocoder shadow answers per instance, out of reach of the
 * Geocoder a service makes for itself. Under this shadow every Geocoder answers with the addresses a test sets.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderAtLocation {

    private static List<Address> addresses = new ArrayList<>();

    public static void setAddresses(List<Address> list) {
        addresses = list;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
