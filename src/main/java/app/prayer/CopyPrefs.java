/*
 * Keeps a copy count and a copy date in two separate private preference files. The count reads 0
 * and the date reads null until first set.
 */
package app.prayer;

import android.content.Context;
import android.content.SharedPreferences;

public class CopyPrefs {

    public static int getCopyCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("copy_count", Context.MODE_PRIVATE);
        return prefs.getInt("copy_count_value",0);
    }

    public static void setCopyCount(Context context, int copy_count) {
        SharedPreferences prefs = context.getSharedPreferences("copy_count", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("copy_count_value", copy_count);
        edit.apply();
    }

    public static String getCopyDate(Context context) {
        // Uses a different file from the count, "copy_identifer", so clearing one file leaves the
        // other value.
        SharedPreferences prefs = context.getSharedPreferences("copy_identifer", Context.MODE_PRIVATE);
        return prefs.getString("copy_date_value",null);
    }

    /**
     * The string is stored as given; no date format is checked.
     */
    public static void setCopyDate(Context context, String copy_date) {
        SharedPreferences prefs = context.getSharedPreferences("copy_identifer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("copy_date_value", copy_date);
        edit.apply();
    }

}
