/*
 * Keeps a list of favourite Quran ranges as one JSON string in a private preference file, with
 * Gson turning the list into text and back. addFavorite reads the stored list through
 * getFavorites, puts the new item in front, saves the whole list and returns a Tamil message
 * naming the surah; clearFavorites wipes the preferences and deletes the favourites file through
 * BookmarkFiles. A save can also start WriteJSONFileToService with the Tamil Quran favourites key.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravelor.tq.R;
import com.dravelor.tq.services.WriteJSONFileToService;

import app.model.RangeItem;
import app.prayer.AppConstants;
import app.prayer.BookmarkFiles;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class QuranFavorites {
	/**
	 * commit() writes synchronously before the favourites file is deleted, so the preferences are
	 * already empty when this returns.
	 */
	public static void clearFavorites(Context context) {
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("quran_favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		//Clear favorite file
		BookmarkFiles.deleteBookmark(AppConstants.tamilQuranFavFile);
	}

	public static LinkedList<RangeItem> getFavorites(Context context) {
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("quran_favorites", Context.MODE_PRIVATE);
		// With the empty-string default, Gson returns null, so a missing list comes back as null
		// rather than an empty list.
		String set = sharedPreferences.getString("quran_favorites_key", "");
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<RangeItem>>(){}.getType();
		LinkedList<RangeItem> ranges_model = gson.fromJson(set, type);
		return ranges_model;
	}

	/**
	 * Only the first element of favorites is checked and reported; an empty list adds nothing and
	 * returns null. That item's start is a 1-based surah number, and its end is the verse number
	 * shown in the message.
	 */
	public static String  addFavorite(Context context, LinkedList<RangeItem> favorites, boolean notifyServier) {
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("quran_favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String[] suraNames;
		LinkedList<RangeItem> result = QuranFavorites.getFavorites(context);
		if (favorites.isEmpty()) return null;
		RangeItem currentItem = favorites.get(0);
		String response;
		String firstField = null;
		if(result != null) {
			// A duplicate returns the stored popup text and writes nothing.
			if(result.contains(currentItem))
				//Already exists
				return context.getResources().getString(R.string.favorites_quran_contains_popup);
			// Appends the stored items after the caller's list, which this call modifies, so the
			// newest favourite comes first. Example: stored [A, B] and new [C] save [C, A, B].
			favorites.addAll(result);
			editor.putString("quran_favorites_key", gson.toJson(favorites));
			editor.apply();
			suraNames = context.getResources().getStringArray(R.array.suraNames);
			List<String> suraNameList = Arrays.asList(suraNames);
			// The surah name is wrapped in quotes and followed by getEnd(); a start outside 1 to
			// the length of suraNames throws IndexOutOfBoundsException.
			firstField = "\"" + suraNameList.get(currentItem.getStart() - 1) + "\"";
			response = firstField + " அத்தியாயத்தின் " + currentItem.getEnd() + " வது வசனம் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.";
			if(notifyServier)
				notifyWriteService(context);
			return response;
		}
		// No stored list yet, so the caller's list is saved as the whole favourites list.
		editor.putString("quran_favorites_key", gson.toJson(favorites));
		editor.apply();
		suraNames = context.getResources().getStringArray(R.array.suraNames);
		List<String> suraNameList = Arrays.asList(suraNames);
		firstField = "\"" +suraNameList.get(currentItem.getStart() - 1) + "\"";
		response = firstField + " அத்தியாயத்தின் " + currentItem.getEnd() + " வது வசனம் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.";
		if(notifyServier)
			notifyWriteService(context);
		return response;
	}

	private static void notifyWriteService(Context context) {
		Intent intent = new Intent(context, WriteJSONFileToService.class);
		intent.putExtra(AppConstants.bookmarkTypeKey, AppConstants.tamilQuranFavoritesKey);
		context.startService(intent);
	}
}
