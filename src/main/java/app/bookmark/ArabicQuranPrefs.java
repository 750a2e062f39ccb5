/*
 * Stores and reads the reading position in the Arabic Quran as four strings in one private
 * preference file, and can start WriteJSONFileToService to write the shared bookmark file after a
 * save. Both methods use the same file name and keys, so they must change together.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dravelor.tq.services.WriteJSONFileToService;

import app.prayer.AppConstants;

public class ArabicQuranPrefs {

	/**
	 * Returns {surah, verse, percentage, date} in that order, or null when no surah is stored;
	 * only the surah is checked, so the other three entries may still be null.
	 */
	public static String[] getArabicQuranPosition(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("quran_arabic_pref", Context.MODE_PRIVATE);
		String suranNumber = preferences.getString("quran_surah_number_pref", null);
		String verseNumber = preferences.getString("quran_verse_number_pref", null);
		String percentage = preferences.getString("quran_arabic_position", null);
		String dateTime = preferences.getString("quran_arabic_date", null);
		if (suranNumber == null)
			return null;
		String[] value = new String[]{suranNumber, verseNumber, percentage, dateTime};
		return value;
	}

	public static void saveArabicQuranPosition(Context context, String suraNumber, String verseNumber, String percentage, String dateTime, boolean sendWrite) {
		SharedPreferences preferences = context.getSharedPreferences("quran_arabic_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("quran_surah_number_pref", suraNumber);
		editor.putString("quran_verse_number_pref", verseNumber);
		editor.putString("quran_arabic_position", percentage);
		editor.putString("quran_arabic_date", dateTime);
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after this call already sees them.
		editor.apply();
		if(sendWrite)
			sendWriteRequest(context, AppConstants.commonBookmarkKey);
	}

	private static void sendWriteRequest(Context context, String fileName) {
		Intent intent = new Intent(context, WriteJSONFileToService.class);
		intent.putExtra(AppConstants.bookmarkTypeKey, fileName);
		context.startService(intent);
	}
}
