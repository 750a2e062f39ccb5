/*
 * Stores one integer reciter choice in its own private preference file; getReciter returns 4 until
 * setReciter saves a different value.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

public class ReciterPrefs {

	public static int getReciter(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("qirath_reciter_pref", Context.MODE_PRIVATE);
		return preferences.getInt("qirath_reciter_key", 4);
	}

	public static void setReciter(Context context, int reciter) {
		SharedPreferences preferences = context.getSharedPreferences("qirath_reciter_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("qirath_reciter_key", reciter);
		editor.apply();
	}
}
