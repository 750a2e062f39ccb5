/*
 * Keeps a single bookmark (surah, verse, title text, date text, hour, minutes, percentage) in one
 * private preference file and returns it to callers as a string array. Saving can also start
 * WriteJSONFileToService with the common bookmark key, the same request the Arabic position save
 * sends.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dravelor.tq.services.WriteJSONFileToService;

import app.prayer.AppConstants;

public class BookmarkPrefs {

	/**
	 * A stored surah of 0, which is also the default when nothing was saved, means no bookmark and
	 * yields null; saving surah 0 therefore makes the bookmark look absent.
	 */
	public static String[] getBookmark(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bookmark_pref", Context.MODE_PRIVATE);
		int suranNumber = preferences.getInt("bookmark_surah", 0);
		int verseNumber = preferences.getInt("bookmark_verse", 0);
		String suraAndVerseText = preferences.getString("bookmark_title", null);
		String dateTime = preferences.getString("bookmark_date_time", null);
		int hour = preferences.getInt("bookmark_hour", 0);
		int minutes = preferences.getInt("bookmark_minutes", 0);
		String percentage  = preferences.getString("bookmark_percentage", null);
		if (suranNumber == 0)
			return null;
		// Every value is turned into text: a missing title, date or percentage comes back as the
		// text "null" rather than a null reference, and the eighth entry is always null. Example:
		// surah 2, verse 255 and no title give {"2", "255", "null", ...}.
		String[] value = new String[]{String.valueOf(suranNumber), String.valueOf(verseNumber), String.valueOf(suraAndVerseText),
				String.valueOf(dateTime), String.valueOf(hour), String.valueOf(minutes), String.valueOf(percentage), null};
		return value;
	}

	public static void saveBookmark(Context context, int suranNumber, int verseNumber, String suraAndVerseText, String dateTimeText, int hour, int minutes, String percentage, boolean sendWrite) {
		SharedPreferences preferences = context.getSharedPreferences("bookmark_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bookmark_surah", suranNumber);
		editor.putInt("bookmark_verse", verseNumber);
		editor.putString("bookmark_title", suraAndVerseText);
		editor.putString("bookmark_date_time", dateTimeText);
		editor.putInt("bookmark_hour", hour);
		editor.putInt("bookmark_minutes", minutes);
		editor.putString("bookmark_percentage", percentage);
		editor.apply();
		if(sendWrite)
			notifyWriteService(context, AppConstants.commonBookmarkKey);
	}

	private static void notifyWriteService(Context context, String fileName) {
		Intent intent = new Intent(context, WriteJSONFileToService.class);
		intent.putExtra(AppConstants.bookmarkTypeKey, fileName);
		context.startService(intent);
	}
}
