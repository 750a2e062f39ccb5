/*
 * Imports saved favorites from two bookmark files into the app's favorites stores. onHandleIntent
 * walks sourceKeys in order on the IntentService worker thread and reads each file's JSON text
 * through BookmarkFiles. It hands that text to the parser matching the key's index. Each parser
 * turns one JSON array into a list of model objects and passes the whole list to FavoritesPrefs
 * with false as the flag.
 */
package com.dravelor.tq.services;

import android.app.IntentService;
import android.content.Intent;

import app.model.Hadeeth;
import app.model.HistoryItem;
import app.bookmark.FavoritesPrefs;
import app.prayer.AppConstants;
import app.prayer.BookmarkFiles;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HadeethReadJSONFileToService extends IntentService {

    /**
     * Order is significant: index 0 is handled by storeBukhariFavorites and index 1 by storeMuslimFavorites in
     * onHandleIntent.
     */
    String[] sourceKeys = {AppConstants.buhariFavFile, AppConstants.muslimFavFile};

    public HadeethReadJSONFileToService() {
        super("HadeethReadJSONFileToService");
    }

    /**
     * Expects an object whose array under buhariBookmarkName holds objects with string fields
     * under contentKey, surahKey and dateKey. For example, an array of two such objects yields two
     * Hadeeth saved in one call.
     */
    public void storeBukhariFavorites(String jsonStr) {
        try {

            LinkedList<Hadeeth> favorites = new LinkedList<>();

            JSONArray linkArr;
            JSONObject jsonObject = new JSONObject(jsonStr);
            linkArr = jsonObject.getJSONArray(AppConstants.buhariBookmarkName);
            // Any missing key or non-object element throws JSONException, which skips the store
            // call below. So a file with one bad entry stores none of its entries.
            for (int j = 0; j < linkArr.length(); j++) {
                JSONObject jsonObject1 = linkArr.getJSONObject(j);
                String content = jsonObject1.getString(AppConstants.contentKey);
                String surahKey = jsonObject1.getString(AppConstants.surahKey);
                String date = jsonObject1.getString(AppConstants.dateKey);
                Hadeeth fav = new Hadeeth(content, surahKey, date);
                favorites.add(fav);

            }

            FavoritesPrefs.addBukhariFavorite(this, favorites, false);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as storeBukhariFavorites, but it reads the array under muslimBookmarkName and builds
     * HistoryItem objects for the other favorites store.
     */
    public void storeMuslimFavorites(String jsonStr) {
        try {

            LinkedList<HistoryItem> favorites = new LinkedList<>();

            JSONArray linkArr;
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing muslimBookmarkName array or a bad element likewise ends the method before
            // addMuslimFavorite, leaving that store untouched.
            linkArr = jsonObject.getJSONArray(AppConstants.muslimBookmarkName);
            for (int j = 0; j < linkArr.length(); j++) {
                JSONObject jsonObject1 = linkArr.getJSONObject(j);
                String content = jsonObject1.getString(AppConstants.contentKey);
                String surahKey = jsonObject1.getString(AppConstants.surahKey);
                String date = jsonObject1.getString(AppConstants.dateKey);
                HistoryItem fav = new HistoryItem(content, surahKey, date);
                favorites.add(fav);
            }

            FavoritesPrefs.addMuslimFavorite(this, favorites, false);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Stops at the first missing file; earlier files are still stored.
        for (int i = 0; i < sourceKeys.length; i++) {
            if (!BookmarkFiles.bookmarkExists(sourceKeys[i])) {
                return;
            }
            String str = BookmarkFiles.readBookmark(this, sourceKeys[i]);
            // The index, not the key, picks the parser. A third key added to sourceKeys would be
            // read but not stored unless a matching case is added here.
            switch (i) {
                case 0:
                    storeBukhariFavorites(str);
                    break;
                case 1:
                    storeMuslimFavorites(str);
                    break;

            }
        }
    }
}
