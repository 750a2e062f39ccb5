/*
 * Caches one SharedPreferences and editor for the qirath file in static fields, holding a play
 * position and a playing flag. init must run before any getter or setter, or they throw
 * NullPointerException. Later init calls keep the first Context's instances.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

public class PlaybackPrefs {
	
	private static SharedPreferences sharedpreferences;
	private static SharedPreferences.Editor editor;
	
	public static void init(Context context) {
		if ((sharedpreferences == null) && (editor == null)) {
		sharedpreferences = context.getSharedPreferences("qirath", Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();
		}
	}
	
	
	public static void setPosition(int position)
	{
		// commit() writes synchronously on the calling thread.
		editor.putInt("position", position).commit();
	}
	
	
	public static int getPosition()
	{
		// -1 means no position has been saved yet.
		return sharedpreferences.getInt("position",-1);
	}
	
	
	public static boolean isSongPlaying()
	{
		return sharedpreferences.getBoolean("songplaying",false);
	}
	
	
	public static void setSongPlaying(boolean isPlaying)
	{
		editor.putBoolean("songplaying",isPlaying).commit();
	}

}
