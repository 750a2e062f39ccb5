/*
 * Reads and writes one integer under key "app_popup_count" in the private preference file
 * "app_popup"; the read gives 0 until a value has been set.
 */
package app.prayer;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPopupPrefs {

    public static int getPopupCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_popup", Context.MODE_PRIVATE);
        return prefs.getInt("app_popup_count",0);
    }

    public static void setPopupCount(Context context, int popup_count) {
        SharedPreferences prefs = context.getSharedPreferences("app_popup", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("app_popup_count", popup_count);
        // apply() updates memory at once and writes to disk in the background.
        edit.apply();
    }

}
