/*
 * Reads and writes one integer under key "intro_popup_count" in the private preference file
 * "intro_popup". The read gives 0 until set, and apply() saves in the background.
 */
package app.prayer;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroPopupPrefs {

    public static int getIntroPopupCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("intro_popup", Context.MODE_PRIVATE);
        return prefs.getInt("intro_popup_count",0);
    }

    public static void setIntroPopupCount(Context context, int intro_popup_count) {
        SharedPreferences prefs = context.getSharedPreferences("intro_popup", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("intro_popup_count", intro_popup_count);
        edit.apply();
    }
}
