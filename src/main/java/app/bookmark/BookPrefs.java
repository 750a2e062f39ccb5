/*
 * Stores one book bookmark as three strings (file name, title, date) in the book_pref preferences
 * file and reads it back as an array. Each save overwrites the previous entry. When asked, a save
 * then starts WriteJSONFileToService with the common bookmark key.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.prayer.AppConstants;

import com.dravelor.tq.services.WriteJSONFileToService;

public class BookPrefs
{  
 
	/**
	 * Returns {name, title, date}, or null when no file name is stored. Title and date can still
	 * be null inside the array when the name is set.
	 */
	public static String[] loadBook(Context cont)
	{
		 SharedPreferences pref = cont.getSharedPreferences("book_pref", Context.MODE_PRIVATE);
		
		final String bookFileKey = "book_file_name";
		final String bookFileTitle = "book_file_title";
		final String bookFileDate = "book_file_date";
	
		String fileName = pref.getString(bookFileKey,null);
		String fileTitle = pref.getString(bookFileTitle,null);
		String fileDate = pref.getString(bookFileDate,null);

    if(fileName == null) {
		return null;}
		else {
			return new String[] {fileName,fileTitle,fileDate};}
	
	}
	
	/**
	 * The three keys must match loadBook's. Passing a null fileName removes that key, so loadBook
	 * then returns null. apply() updates memory at once and writes to disk later.
	 */
	public static void saveBook(Context cont,String fileName,String title,String date,boolean needSave)
	{
		 SharedPreferences pref = cont.getSharedPreferences("book_pref", Context.MODE_PRIVATE);
		 SharedPreferences.Editor ed=pref.edit();
		 
		 final String bookFileKey = "book_file_name";
		 final String bookFileTitle = "book_file_title";
		 final String bookFileDate = "book_file_date";
	
		 ed.putString(bookFileKey,fileName);
		 ed.putString(bookFileTitle,title);
		 ed.putString(bookFileDate,date);
		 ed.apply();
		
		// start the service that writes the JSON file
		if(needSave) startSaveService(cont,AppConstants.commonBookmarkKey);
	}
	
	
	/**
	 * The bookmark type key is the only extra sent to the service.
	 */
	private static void startSaveService(Context context,String key)
	{
		 Intent serviceIntent =new Intent(context,WriteJSONFileToService.class);
		 serviceIntent.putExtra(AppConstants.bookmarkTypeKey,key);
	     context.startService(serviceIntent);
	}
	
	

}
