/*
 * Saves and returns one string under a single key in its own private preference file; getWord
 * returns null until setWord stores a value, and storing null removes it again.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

public class WordPrefs {

	public static String getWord(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("word_pref", Context.MODE_PRIVATE);
		return preferences.getString("word_key", null);
	}

	public static void setWord(Context context, String tagName) {
		SharedPreferences preferences = context.getSharedPreferences("word_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("word_key", tagName);
		editor.apply();
	}
}
