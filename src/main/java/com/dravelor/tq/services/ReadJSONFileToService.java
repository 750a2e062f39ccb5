/*
 * Runs on IntentService's worker thread for each start, walking a fixed list of four backup file
 * keys and handing each existing file's text to the import method chosen by the key's position.
 * Each import parses its own JSON shape, builds model objects and writes them through the matching
 * prefs helper with a trailing false flag. Each also catches its own exceptions, so a malformed
 * file does not stop the remaining files from being read.
 */
package com.dravelor.tq.services;

import android.app.IntentService;
import android.content.Intent;

import app.model.NotificationEntry;
import app.model.NamedCode;
import app.model.RangeItem;
import app.bookmark.ArabicQuranPrefs;
import app.bookmark.BookPrefs;
import app.bookmark.BookmarkPrefs;
import app.bookmark.NotificationPrefs;
import app.bookmark.QuranFavorites;
import app.bookmark.VilakkakuripuFavorites;
import app.prayer.AppConstants;
import app.prayer.BookmarkFiles;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the saved JSON files that exist and stores their favourites and bookmarks.
 */
public class ReadJSONFileToService extends IntentService {
    /**
     * Order matters: onHandleIntent maps position 0 to Quran favourites, 1 to vilakakuripu
     * favourites, 2 to notification favourites and 3, the common file, to importBookmarks.
     * Reordering or inserting keys would send files to the wrong parser.
     */
    String[] actionKeys = new String[]{AppConstants.tamilQuranFavFile, AppConstants.vilakakuripuFavFile, AppConstants.notificationFavFile,AppConstants.commonFavFile};


    public ReadJSONFileToService() {
        super("ReadJSONFileToService");
    }

    /**
     * Reads the three arrays that the backup holds; an absent one is skipped. A single catch
     * covers them all, so a missing field or a non-numeric one stops the rest.
     */
    public void importBookmarks(String jsonData) {
        try {
            // Each array comes from a fresh parse of the same text; optJSONArray returns null for
            // a missing key, which the loop condition treats as empty.
            JSONArray jarray = new JSONObject(jsonData).optJSONArray(AppConstants.booksBookmarkName);
            for (int i = 0; jarray != null && i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                String title = object.getString(AppConstants.contentKey);
                String reference = object.getString(AppConstants.surahKey);
                String date = object.getString(AppConstants.dateKey);
                // Saved one entry at a time, so entries before a failing one stay stored.
                BookPrefs.saveBook(this, title, reference, date,false);
            }

            JSONArray qarray = new JSONObject(jsonData).optJSONArray(AppConstants.quranBookmarkName);
            for (int i = 0; qarray != null && i < qarray.length(); i++) {
                JSONObject object = qarray.getJSONObject(i);
                String surah = object.getString(AppConstants.surahKey);
                String verse = object.getString(AppConstants.verseKey);
                String title = object.getString(AppConstants.contentKey);
                String date = object.getString(AppConstants.dateKey);
                String hour = object.getString(AppConstants.hourKey);
                String minutes = object.getString(AppConstants.minuteLabel);
                String percentage = object.getString(AppConstants.percentageLabel);
                // Surah, verse, hour and minutes are stored as ints, while percentage stays a
                // string.
                BookmarkPrefs.saveBookmark(this, Integer.parseInt(surah), Integer.parseInt(verse), title, date, Integer.parseInt(hour), Integer.parseInt(minutes), percentage,false);
            }

            JSONArray narray = new JSONObject(jsonData).optJSONArray(AppConstants.newQuranBookmarkName);
            for (int j = 0; narray != null && j < narray.length(); j++) {
                JSONObject object = narray.getJSONObject(j);
                String surah = object.getString(AppConstants.surahKey);
                String verse = object.getString(AppConstants.verseKey);
                String hour = object.getString(AppConstants.hourKey);
                String date = object.getString(AppConstants.dateKey);
                // Unlike the other arrays, all four fields are passed on as strings.
                ArabicQuranPrefs.saveArabicQuranPosition(this, surah, verse, hour, date,false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every entry first and saves them in one call, so a missing key or field anywhere
     * leaves nothing saved from this file.
     */
    public void importNotificationFavorites(String jsonData) {
        ArrayList<NotificationEntry> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonData).getJSONArray(AppConstants.notificationFavoritesName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String tamilWord = object.getString(AppConstants.contentKey);
                String date = object.getString(AppConstants.dateKey);
                arrayList.add(new NotificationEntry(tamilWord, date));
            }
            NotificationPrefs.saveNotifications(this, arrayList,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds RangeItem entries from content, date, surah and verse and saves the list once at the
     * end, so a JSONException before the save stores nothing.
     */
    public void importQuranFavorites(String jsonData) {
        LinkedList<RangeItem> linkedList = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonData).getJSONArray(AppConstants.quranFavoritesName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String content = object.getString(AppConstants.contentKey);
                String date = object.getString(AppConstants.dateKey);
                String surah = object.getString(AppConstants.surahKey);
                String verse = object.getString(AppConstants.verseKey);

                linkedList.add(new RangeItem(content,date,Integer.parseInt(surah),Integer.parseInt(verse)));
            }
            QuranFavorites.addFavorite(this,linkedList,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void importVilakkakuripuFavorites(String jsonData){

        // Same pattern as importNotificationFavorites: a JSONException before the save stores nothing.
        LinkedList<NamedCode> linkedList = new LinkedList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonData).getJSONArray(AppConstants.vilakakuripuFavoritesName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String tamilWord = object.getString(AppConstants.contentKey);
                String date = object.getString(AppConstants.dateKey);

                linkedList.add(new NamedCode(tamilWord,date));
            }
            VilakkakuripuFavorites.addFavorite(this,linkedList,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Keys whose file does not exist are skipped without touching the prefs.
        for (int i = 0; i< actionKeys.length; i++){
            if(BookmarkFiles.bookmarkExists(actionKeys[i])) {
                String f = BookmarkFiles.readBookmark(this, actionKeys[i]);

                // The key's index, not the key itself, picks the parser.
                switch (i){
                    case 0:
                        importQuranFavorites(f);
                        break;
                        case 1:importVilakkakuripuFavorites(f);
                        break;
                        case 2:
                            importNotificationFavorites(f);
                        break;
                        case 3:importBookmarks(f);
                        break;
                }

            }
        }
    }
}
