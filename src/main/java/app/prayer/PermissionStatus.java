/*
 * Turns the grant state of the location and storage permission pairs into descriptive status
 * strings for an activity.
 */
package app.prayer;

import android.Manifest;
import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionStatus {

    /**
     * hasPermissions is true only when every entry is granted, so both coarse and fine location
     * are required.
     */
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Likewise, both read and write storage must be granted.
     */
    private static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String locationPermissionStatus(Activity activity) {
        if (EasyPermissions.hasPermissions(activity, LOCATION_PERMISSIONS))
            return "Device has a location permission ";
        else
            return "Device does not has a location permission ";
    }

    public static String storagePermissionStatus(Activity activity) {
        if (EasyPermissions.hasPermissions(activity, STORAGE_PERMISSIONS))
            return "Device has a storage permission ";
        else
            return "Device does not has a storage permission ";
    }

}
