/*
 * Keeps a list of NotificationEntry objects as one Gson JSON string in the notification
 * preferences file. Saving puts the new entries first, followed by the stored ones, and writes
 * with commit(). When the stored list already has more than 40 entries, it is dropped and only the
 * new entries are kept. Clearing wipes the file and also has BookmarkFiles delete the notification
 * bookmark file.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravelor.tq.services.WriteJSONFileToService;

import app.model.NotificationEntry;
import app.prayer.AppConstants;
import app.prayer.BookmarkFiles;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationPrefs {
	
	// method to clear the notifications from the fav list 
	public static void clearNotifications(Context context){
		 // clear() with commit() empties the whole notification file synchronously, not just the
		 // notification_object key.
		 SharedPreferences pref = context.getApplicationContext().getSharedPreferences("notification",Context.MODE_PRIVATE);
		 SharedPreferences.Editor prefEditor=pref.edit();
		 prefEditor.clear();
		 prefEditor.commit();
		 // delete the notification bookmark file
		 BookmarkFiles.deleteBookmark(AppConstants.notificationFavFile);
	}

	/**
	 * Returns null when nothing is stored, because Gson parses the empty default string to null.
	 */
	public static List<NotificationEntry> loadNotifications(Context context)
	{
		final String notificationKey = "notification_object";
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences("notification",Context.MODE_PRIVATE);
	    String json = pref.getString(notificationKey,"");
	    Gson gson = new Gson();
	    Type type = new TypeToken<List<NotificationEntry>>() {}.getType();
	    List<NotificationEntry> notificationEntryList = gson.fromJson(json,type);
		return notificationEntryList;	
	}

	
	/**
	 * The caller's list is changed in place, because the stored entries are appended to it.
	 * Example: stored [A, B] and new [C] saves [C, A, B].
	 */
	public static void saveNotifications(Context context,ArrayList<NotificationEntry> notificationObjectList,boolean needServer)
	{   
		// modify to the preference
		final String notificationKey = "notification_object";
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences("notification",Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefEditor = pref.edit();
		Gson gson = new Gson();
		List<NotificationEntry> notificationEntryList = NotificationPrefs.loadNotifications(context);
	
		if(notificationEntryList!=null){
			// With 41 or more stored entries nothing is merged. The clear is committed here, so
			// the put below stores only the new entries; for example, 41 stored and 2 new saves a
			// list of 2.
			if(notificationEntryList.size()>40) {
				prefEditor.clear();
				prefEditor.commit();
			}
			else	notificationObjectList.addAll(notificationEntryList);
		}
		// if it is null or if we are in a first time use or we edited
		prefEditor.putString(notificationKey,gson.toJson(notificationObjectList));
		// commit() writes synchronously, so the data is on disk before the service starts.
		prefEditor.commit();
		// start the service that writes the bookmark file
		if(needServer){
		// The service receives AppConstants.notificationFavoritesKey under the same bookmark type
		// extra that BookPrefs uses.
		Intent serviceIntent =new Intent(context,WriteJSONFileToService.class);
		serviceIntent.putExtra(AppConstants.bookmarkTypeKey,AppConstants.notificationFavoritesKey);
	    context.startService(serviceIntent);
		}
		
		
	}
	
	

}
