package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravelor.tq.R;
import com.dravelor.tq.services.WriteJSONFileToService;

import app.model.Hadeeth;
import app.model.HistoryItem;
import app.prayer.AppConstants;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Two favorites lists are kept as Gson JSON strings in the preference files buhari_favorites and
 * muslim_favorites.
 */
public class FavoritesPrefs {
	
	/**
	 * Returns null when nothing is stored yet, because Gson returns null for an empty string.
	 * Callers must handle null.
	 */
	public static LinkedList<Hadeeth> loadBukhariFavorites(Context context)
	{
		  final String buhariFavKeyValue = "buhari_favorites_key";
	      SharedPreferences pref = context.getApplicationContext().getSharedPreferences("buhari_favorites", Context.MODE_PRIVATE);
		  String buhariFavJson = pref.getString(buhariFavKeyValue,"");
		  Gson gson_buhari = new Gson();
		  Type type = new TypeToken<LinkedList<Hadeeth>>() {}.getType();
		  LinkedList<Hadeeth> items = gson_buhari.fromJson(buhariFavJson,type);
		  return items;	
	}

	/**
	 * Same as loadBukhariFavorites, but for the muslim_favorites file and HistoryItem entries.
	 * Returns null when empty.
	 */
	public static LinkedList<HistoryItem> loadMuslimFavorites(Context context)
	{
		  final String muslimFavKeyValue = "muslim_favorites_key";
	      SharedPreferences pref = context.getApplicationContext().getSharedPreferences("muslim_favorites", Context.MODE_PRIVATE);
		  String muslimFavJson = pref.getString(muslimFavKeyValue,"");
		  Gson gson_muslim = new Gson();
		  Type type = new TypeToken<LinkedList<HistoryItem>>() {}.getType();
		  LinkedList<HistoryItem> items = gson_muslim.fromJson(muslimFavJson,type);
		  return items;	
	}


	
	/*************************************************************************
	 * 
	 * 
	 * 
	 * SAVING DATA TO THE HADEETH FAVORITE FILES
	 *
	 *
	 *
	 * ************************************************************************/
	
	public static String addBukhariFavorite(Context context,LinkedList<Hadeeth> buhari_object_list,boolean needSave)
	{   // modify to the preference
		// This key and file name must match loadBukhariFavorites, or the duplicate check reads a
		// different list.
		final String buhariFavKeyValue = "buhari_favorites_key";
	    SharedPreferences pref = context.getApplicationContext().getSharedPreferences("buhari_favorites", Context.MODE_PRIVATE);;
		SharedPreferences.Editor ed=pref.edit();
		Gson gson_buhari = new Gson();
		LinkedList<Hadeeth> buhariFavList = FavoritesPrefs.loadBukhariFavorites(context);;

	    // An empty list adds nothing. Only the first element is checked for duplicates, using
	    // Hadeeth equality.
	    if (buhari_object_list.isEmpty()) return null;
	    final Hadeeth fav = buhari_object_list.get(0);
		if(buhariFavList!=null)	{
			// For a duplicate, the "already contains" string is returned and nothing is written or
			// saved.
			if(buhariFavList.contains(fav)) return context.getResources().getString(R.string.favorites_quran_contains_popup);
			else { 
				   // new favorite list should be created. 
			       buhari_object_list.addAll(buhariFavList);
			       // The caller's list is extended with the stored favorites, so new entries come
			       // first and the passed list itself changes.
			       ed.putString(buhariFavKeyValue,gson_buhari.toJson(buhari_object_list));
			       ed.apply();
		           // start the service that writes the JSON file
			       if(needSave) startWriteService(context,AppConstants.buhariFavoritesKey);
		           // Both success paths return the same fixed Tamil message. Only the duplicate
		           // path uses a string resource.
		           return "நீங்கள் தேர்வு செய்த ஹதீஸ் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.";
				 }
		}	
		else {
				// No stored list yet, so the passed list is written as the whole favorites list.
				ed.putString(buhariFavKeyValue,gson_buhari.toJson(buhari_object_list));
				ed.apply();
				// start the service that writes the JSON file
				if(needSave)  startWriteService(context,AppConstants.buhariFavoritesKey);
		        return "நீங்கள் தேர்வு செய்த ஹதீஸ் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.";
			 }
	   }
	

	/*************************************************************************
	 * 
	 * 
	 * 
	 * SAVING DATA TO THE MUSLIM FAVORITE FILES
	 *
	 *
	 *
	 * ************************************************************************/
	
	public static String addMuslimFavorite(Context context,LinkedList<HistoryItem> muslim_object_list,boolean needSave)
	{   // modify to the preference
		// Same flow as addBukhariFavorite, for the muslim_favorites file. The duplicate check uses
		// HistoryItem equality, and an empty list adds nothing.
		final String muslimFavKeyValue = "muslim_favorites_key";
	    SharedPreferences pref = context.getApplicationContext().getSharedPreferences("muslim_favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=pref.edit();
		Gson gson_muslim = new Gson();
		LinkedList<HistoryItem> muslimFavList = FavoritesPrefs.loadMuslimFavorites(context);

	    if (muslim_object_list.isEmpty()) return null;
	    final HistoryItem fav = muslim_object_list.get(0);
		if(muslimFavList!=null)	{
			if(muslimFavList.contains(fav)) return context.getResources().getString(R.string.favorites_quran_contains_popup);
			else { 
			       // new favorite list should be created. 
			       muslim_object_list.addAll(muslimFavList);
			       // New entries go before the stored ones, and the caller's list is changed.
			       ed.putString(muslimFavKeyValue,gson_muslim.toJson(muslim_object_list));
			       ed.apply();
		           // start the service that writes the JSON file
			       if(needSave)  startWriteService(context,AppConstants.muslimFavoritesKey);
			       return "நீங்கள் தேர்வு செய்த ஹதீஸ் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.";
				 }
		}	
		else {
				ed.putString(muslimFavKeyValue,gson_muslim.toJson(muslim_object_list));
				ed.apply();
				// start the service that writes the JSON file
				if(needSave)  startWriteService(context,AppConstants.muslimFavoritesKey);
		        return "நீங்கள் தேர்வு செய்த ஹதீஸ் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.";
			 }
	   }
	
		
	/**
	 * The favorites key travels as the bookmarkTypeKey extra so the service knows which file to
	 * write.
	 */
	private static void startWriteService(Context context,String key)
	{
		 Intent serviceIntent =new Intent(context,WriteJSONFileToService.class);
		 serviceIntent.putExtra(AppConstants.bookmarkTypeKey,key);
	     context.startService(serviceIntent);
	}



	
	
	
	
	
	
	

}
