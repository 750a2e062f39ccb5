/*
 * Serialises one kind of saved favourite or bookmark data to JSON and hands it to
 * BookmarkFiles.writeBookmark, choosing the kind from each intent's bookmark-type string extra.
 * Each collect method loads its list from a prefs helper and turns every item into a JSONObject.
 * It wraps the array in a parent object under a fixed name and returns that as a one-element list,
 * or null when the list is missing or empty. buildSettingsJson instead merges up to three
 * single-entry arrays, built from separately stored string arrays, into one object. As an
 * IntentService, it handles intents one at a time on a worker thread.
 */
package com.dravelor.tq.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.bookmark.ArabicQuranPrefs;
import app.bookmark.BookPrefs;
import app.bookmark.BookmarkPrefs;
import app.bookmark.FavoritesPrefs;
import app.bookmark.NotificationPrefs;
import app.bookmark.QuranFavorites;
import app.bookmark.VilakkakuripuFavorites;
import app.model.Hadeeth;
import app.model.HistoryItem;
import app.model.NamedCode;
import app.model.NotificationEntry;
import app.model.RangeItem;
import app.prayer.AppConstants;
import app.prayer.BookmarkFiles;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteJSONFileToService extends IntentService {

    public WriteJSONFileToService() {
        super("WriteJSONFileToService");
    }

    /**
     * An intent without the type extra, or with a type that matches none of the six keys, writes
     * nothing.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {

        String bookmarkType = workIntent.getStringExtra(AppConstants.bookmarkTypeKey);
        if (bookmarkType != null) {
            if (bookmarkType.equals(AppConstants.tamilQuranFavoritesKey)) {
                // This may be null when there are no favourites, and it is passed to writeBookmark
                // unchanged, as in the other collect branches.
                List<String> builtString = collectQuranFavoritesJson();
                BookmarkFiles.writeBookmark(this, AppConstants.tamilQuranFavFile, builtString);
            }
            else if (bookmarkType.equals(AppConstants.vilakakuripuFavoritesKey)) {
                List<String> builtString = collectVilakkakuripuJson();
                BookmarkFiles.writeBookmark(this, AppConstants.vilakakuripuFavFile, builtString);
            }
            else if (bookmarkType.equals(AppConstants.notificationFavoritesKey)) {
                List<String> builtString = collectNotificationJson();
                BookmarkFiles.writeBookmark(this, AppConstants.notificationFavFile, builtString);
            }
            else if (bookmarkType.equals(AppConstants.buhariFavoritesKey)) {
                List<String> builtString = collectBukhariJson();
                BookmarkFiles.writeBookmark(this, AppConstants.buhariFavFile, builtString);
            }
            else if (bookmarkType.equals(AppConstants.muslimFavoritesKey)) {
                List<String> builtString = collectMuslimJson();
                BookmarkFiles.writeBookmark(this, AppConstants.muslimFavFile, builtString);
            }
            else if (bookmarkType.equals(AppConstants.commonBookmarkKey)) {
                List<String> builtString;
                try {
                    // Any exception from building or writing ends the intent quietly, with nothing
                    // logged and the common file not written.
                    builtString = buildSettingsJson(this);
                    BookmarkFiles.writeBookmark(this, AppConstants.commonFavFile, builtString);
                }
                catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Example: two saved Bukhari favourites give one string holding an object whose single key is
     * buhariBookmarkName and whose value is an array of two objects, each with content, surah and
     * date keys.
     */
    private List<String> collectBukhariJson() {
        LinkedList<Hadeeth> hadeeths = FavoritesPrefs.loadBukhariFavorites(this);
        String str = AppConstants.buhariBookmarkName;
        List<String> builtString = new ArrayList<>();
        if (hadeeths != null && hadeeths.size() > 0) {
            JSONArray sampleBooks = new JSONArray();
            for (Hadeeth hadeeth : hadeeths) {
                JSONObject sampleBook = new JSONObject();

                // A failed put leaves this entry partly filled but still added, so one bad field
                // drops neither the item nor the rest of the list; a getter that returns null
                // leaves its key out, because JSONObject.put with a null value removes the
                // mapping.
                try {
                    sampleBook.put(AppConstants.contentKey, hadeeth.getContent());
                    sampleBook.put(AppConstants.surahKey, hadeeth.getSurah());
                    sampleBook.put(AppConstants.dateKey, hadeeth.getDate());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sampleBooks.put(sampleBook);

            }
            try {
                JSONObject parent = new JSONObject();
                parent.put(str, sampleBooks);
                builtString.add(parent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return builtString;
        }
        // Null rather than an empty list signals that there was nothing to save.
        return null;
    }

    /**
     * Unlike the collect methods, this always returns a one-element list, holding "{}" when none
     * of the three sources has values. The stored arrays need at least 3, 7 and 4 elements. A
     * shorter non-empty array throws ArrayIndexOutOfBoundsException, which the per-entry catch
     * does not handle, so it reaches onHandleIntent.
     */
    private List<String> buildSettingsJson(Context context) throws JSONException {
        List<String> builtString = new ArrayList<>();
        String bookmarkName = AppConstants.booksBookmarkName;
        String bookmarkName2 = AppConstants.quranBookmarkName;
        String[] bookValues = BookPrefs.loadBook(context);

        String[] bookmarkValues = BookmarkPrefs.getBookmark(context);

        String[] newBookmarkValues = ArabicQuranPrefs.getArabicQuranPosition(context);

        JSONObject parent = new JSONObject();
        if (bookValues != null && bookValues.length > 0) {
            JSONArray bookmarks = new JSONArray();
            JSONObject sampleBook = new JSONObject();
            try {
                // Positions 0, 1 and 2 of the book values map to content, surah and date.
                sampleBook.put(AppConstants.contentKey, bookValues[0]);
                sampleBook.put(AppConstants.surahKey, bookValues[1]);
                sampleBook.put(AppConstants.dateKey, bookValues[2]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            bookmarks.put(sampleBook);

            // This put sits outside any try, so its JSONException leaves through the method's
            // throws clause.
            parent.put(bookmarkName, bookmarks);
        }
        if (bookmarkValues != null && bookmarkValues.length > 0) {
            JSONArray bookmarks = new JSONArray();

            JSONObject sampleBook = new JSONObject();
            try {
                // The seven positions map in order to surah, verse, content, date, hour, minute
                // and percentage.
                sampleBook.put(AppConstants.surahKey, bookmarkValues[0]);
                sampleBook.put(AppConstants.verseKey, bookmarkValues[1]);
                sampleBook.put(AppConstants.contentKey, bookmarkValues[2]);
                sampleBook.put(AppConstants.dateKey, bookmarkValues[3]);
                sampleBook.put(AppConstants.hourKey, bookmarkValues[4]);
                sampleBook.put(AppConstants.minuteLabel, bookmarkValues[5]);
                sampleBook.put(AppConstants.percentageLabel, bookmarkValues[6]);

            } catch (JSONException e) {
                e.printStackTrace();

            }
            bookmarks.put(sampleBook);
            parent.put(bookmarkName2, bookmarks);
        }

        if (newBookmarkValues != null && newBookmarkValues.length > 0) {
            JSONArray bookmarks = new JSONArray();

            JSONObject sampleBook = new JSONObject();
            try {
                // The four positions map to surah, verse, hour and date; hour comes before date
                // here, unlike in the reading bookmark above.
                sampleBook.put(AppConstants.surahKey, newBookmarkValues[0]);
                sampleBook.put(AppConstants.verseKey, newBookmarkValues[1]);
                sampleBook.put(AppConstants.hourKey, newBookmarkValues[2]);
                sampleBook.put(AppConstants.dateKey, newBookmarkValues[3]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            bookmarks.put(sampleBook);

            parent.put(AppConstants.newQuranBookmarkName, bookmarks);
        }
        // Added even when parent has no keys.
        builtString.add(parent.toString());
        return builtString;
    }

    /**
     * Same shape and null rule as collectBukhariJson, under muslimBookmarkName.
     */
    private List<String> collectMuslimJson() {
        // Muslim favourites load as HistoryItem rather than Hadeeth, but they expose the same
        // content, surah and date getters.
        LinkedList<HistoryItem> hadeeths = FavoritesPrefs.loadMuslimFavorites(this);
        String name = AppConstants.muslimBookmarkName;
        List<String> builtString = new ArrayList<>();
        if (hadeeths != null && hadeeths.size() > 0) {
            JSONArray sampleBooks = new JSONArray();
            for (HistoryItem hadeeth : hadeeths) {
                JSONObject sampleBook = new JSONObject();

                try {
                    sampleBook.put(AppConstants.contentKey, hadeeth.getContent());
                    sampleBook.put(AppConstants.surahKey, hadeeth.getSurah());
                    sampleBook.put(AppConstants.dateKey, hadeeth.getDate());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sampleBooks.put(sampleBook);
            }
            try {
                JSONObject parent = new JSONObject();
                parent.put(name, sampleBooks);
                builtString.add(parent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return builtString;
        }
        return null;
    }


    /**
     * Same shape and null rule as collectBukhariJson, but each entry carries only content and
     * date.
     */
    private List<String> collectNotificationJson() {
        List<NotificationEntry> notificationEntries = NotificationPrefs.loadNotifications(this);
        String str = AppConstants.notificationFavoritesName;
        List<String> builtString = new ArrayList<>();
        if (notificationEntries != null && notificationEntries.size() > 0) {
            JSONArray sampleBooks = new JSONArray();
            for (NotificationEntry notificationEntry : notificationEntries) {
                JSONObject sampleBook = new JSONObject();
                try {
                    // The title is stored under the content key and the body under the date key,
                    // reusing the keys of the other favourite types.
                    sampleBook.put(AppConstants.contentKey, notificationEntry.getTitle());
                    sampleBook.put(AppConstants.dateKey, notificationEntry.getBody());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sampleBooks.put(sampleBook);
            }
            try {
                JSONObject parent = new JSONObject();
                parent.put(str, sampleBooks);
                builtString.add(parent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return builtString;
        }
        return null;
    }

    /**
     * Same shape and null rule as collectBukhariJson, with a verse field added to each entry.
     */
    private List<String> collectQuranFavoritesJson() {
        LinkedList<RangeItem> rangeItems = QuranFavorites.getFavorites(this);
        List<String> builtString = new ArrayList<>();
        String str1 = AppConstants.quranFavoritesName;
        if (rangeItems != null && rangeItems.size() > 0) {
            JSONArray sampleBooks = new JSONArray();
            for (RangeItem rangeItem : rangeItems) {
                JSONObject sampleBook = new JSONObject();
                try {
                    // Name goes to content, code to date, start to surah and end to verse, so a
                    // range item reuses the keys of the other favourite types.
                    sampleBook.put(AppConstants.contentKey, rangeItem.getName());
                    sampleBook.put(AppConstants.dateKey, rangeItem.getCode());
                    sampleBook.put(AppConstants.surahKey, rangeItem.getStart());
                    sampleBook.put(AppConstants.verseKey, rangeItem.getEnd());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sampleBooks.put(sampleBook);
            }
            try {
                JSONObject parent = new JSONObject();
                parent.put(str1, sampleBooks);
                builtString.add(parent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return builtString;
        }
        return null;
    }

    /**
     * Same shape and null rule as collectBukhariJson, but each entry carries only content and
     * date.
     */
    private List<String> collectVilakkakuripuJson() {
        LinkedList<NamedCode> favorites = VilakkakuripuFavorites.getFavorites(this);
        List<String> builtString = new ArrayList<>();
        String str1 = AppConstants.vilakakuripuFavoritesName;
        if (favorites != null && favorites.size() > 0) {
            JSONArray sampleBooks = new JSONArray();
            for (NamedCode favorite : favorites) {
                JSONObject sampleBook = new JSONObject();
                try {
                    // Name is stored under content and code under date.
                    sampleBook.put(AppConstants.contentKey, favorite.getName());
                    sampleBook.put(AppConstants.dateKey, favorite.getCode());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sampleBooks.put(sampleBook);
            }
            try {
                JSONObject parent = new JSONObject();
                parent.put(str1, sampleBooks);
                builtString.add(parent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return builtString;
        }
        return null;
    }
}
