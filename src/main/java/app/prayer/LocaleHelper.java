/*
 * Holds one app-wide locale and applies it to resources. setLocale stores it and makes it the JVM
 * default, applyLocaleLegacy pushes it into the application resources below API 17, and
 * applyLocale sets it as an activity override on API 17 and above.
 */
package app.prayer;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Shared by both apply methods; while it is null, both do nothing.
     */
    private static Locale locale;

    public static void setLocale(Locale locale) {
        LocaleHelper.locale = locale;
        // A null locale is stored but leaves the current default in place.
        if (locale != null) {
            Locale.setDefault(locale);
        }
    }

    public static void applyLocaleLegacy(Application app, Configuration configuration) {
        // Before JELLY_BEAN_MR1 the application resources are updated directly.
        if (locale != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final Configuration update = new Configuration(configuration);
            update.locale = locale;
            Resources resources = app.getBaseContext().getResources();
            resources.updateConfiguration(update, resources.getDisplayMetrics());
        }
    }

    /**
     * Applies the stored locale to the activity as an override configuration.
     * @param activity activity
     */
    public static void applyLocale(AppCompatActivity activity) {
        if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            // applyOverrideConfiguration only takes effect before the activity's resources are
            // first used, so this must run early in the activity's setup.
            activity.applyOverrideConfiguration(configuration);
        }
    }
}
