package app.prayer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app details for feedback and issue reports.
 */
public class DeviceInfo {

    /** The installed version name, or an empty string if the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
