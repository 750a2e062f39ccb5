/*
 * Keeps a list of favourite NamedCode items as one Gson JSON string in a private preference file,
 * the same way the Quran favourites are kept. addFavorite puts the new item in front of the stored
 * list, returns popup text from resources and can start WriteJSONFileToService with the
 * Vilakkakuripu favourites key; clearFavorites empties the preferences and deletes the matching
 * favourites file.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravelor.tq.R;
import com.dravelor.tq.services.WriteJSONFileToService;

import app.model.NamedCode;
import app.prayer.AppConstants;
import app.prayer.BookmarkFiles;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class VilakkakuripuFavorites {
	public static void clearFavorites(Context context) {
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("vilakkakuripu_favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit() finishes the write before the file is deleted, so both stores are cleared when
		// this returns.
		editor.clear().commit();
		//Clear favorite file
		BookmarkFiles.deleteBookmark(AppConstants.vilakakuripuFavFile);
	}

	public static LinkedList<NamedCode> getFavorites(Context context) {
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("vilakkakuripu_favorites", Context.MODE_PRIVATE);
		// The empty-string default makes Gson return null, which addFavorite treats as no stored
		// list.
		String set = sharedPreferences.getString("vilakkakuripu_favorites_key", "");
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<NamedCode>>(){}.getType();
		LinkedList<NamedCode> value = gson.fromJson(set, type);
		return value;
	}

	/**
	 * Only the first element of favorites is checked for duplicates; an empty list adds nothing and
	 * returns null. The method returns popup text in both the duplicate case and the added case,
	 * and writes nothing for a duplicate.
	 */
	public static String  addFavorite(Context context, LinkedList<NamedCode> favorites, boolean notifyServer) {
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("vilakkakuripu_favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		LinkedList<NamedCode> result = VilakkakuripuFavorites.getFavorites(context);
		if (favorites.isEmpty()) return null;
		NamedCode currentItem = favorites.get(0);
		if(result != null) {
			if(result.contains(currentItem))
				//Favorites already exists
				return context.getResources().getString(R.string.favorites_error_popup);
			// The caller's list is extended in place with the new item first: stored [X, Y] plus
			// new [Z] saves [Z, X, Y].
			favorites.addAll(result);
			editor.putString("vilakkakuripu_favorites_key", gson.toJson(favorites));
			editor.apply();
			if(notifyServer)
			notifyWriteService(context);
			return context.getResources().getString(R.string.favorites_popup);
		}
		// No stored list, so the caller's list becomes the whole saved list.
		editor.putString("vilakkakuripu_favorites_key", gson.toJson(favorites));
		editor.apply();
		if(notifyServer)
			notifyWriteService(context);
		return context.getResources().getString(R.string.favorites_popup);
	}

	private static void notifyWriteService(Context context) {
		Intent intent = new Intent(context, WriteJSONFileToService.class);
		intent.putExtra(AppConstants.bookmarkTypeKey, AppConstants.vilakakuripuFavoritesKey);
		context.startService(intent);
	}
}
