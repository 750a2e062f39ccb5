/*
 * Holds shared string constants: intent action names and one extra key, JSON file names paired
 * with preference keys and names for favorites and bookmarks, and field keys for stored entries.
 * Every field is public, static and not final, so an assignment anywhere in the process changes
 * the value that every later reader sees.
 */
package app.prayer;

public class AppConstants {

    public static String percentageLabel = "Percentage";
    public static String minuteLabel = "Minitue";

    /**
     * Fully qualified action strings that all share one prefix; a sender and a receiver must read
     * the same field for an intent to match.
     */
    public static String actionPrev = "com.example.tq.action.prev";
    public static String actionPlay = "com.example.tq.action.play";
    public static String actionNext = "com.example.tq.action.next";
    public static String actionStartForeground = "com.example.tq.action.startforeground";
    public static String actionStopForeground = "com.example.tq.action.stopforeground";
    public static String extraStopQirath = "STOP_QIRATH";

    /**
     * Each favorites group pairs a file name ending in .json with an upper-case key and a name,
     * and no two groups share a value, so data stored under one group stays apart from the others.
     */
    public static String tamilQuranFavFile = "tamil_quran_fav.json";
    public static String tamilQuranFavoritesKey = "TAMIL_QURAN_FAVORITES";
    public static String quranFavoritesName = "QuranFavorites";
    public static String quranBookmarkName = "QuranBookmark";

    public static String vilakakuripuFavFile = "vilakakuripu_fav.json";
    public static String vilakakuripuFavoritesKey = "VILAKAKURIPU_FAVORITES";
    public static String vilakakuripuFavoritesName = "VilakakuripuFavorites";

    public static String notificationFavFile = "notification_fav.json";
    public static String notificationFavoritesKey = "NOTIFICATION_FAVORITES";
    public static String notificationFavoritesName = "NotificationFavorites";

    public static String buhariFavFile = "buhari_fav.json";
    public static String buhariFavoritesKey = "BUHARI_FAVORITES";
    public static String buhariBookmarkName = "BuhariBookmark";

    public static String muslimFavFile = "muslim_fav.json";
    public static String muslimFavoritesKey = "MUSLIM_FAVORITES";
    public static String muslimBookmarkName = "MuslimBookmark";

    public static String commonFavFile = "common_fav.json";
    public static String commonBookmarkKey = "COMMON_BOOKMARK";

    /**
     * Key not tied to any one group above.
     */
    public static String bookmarkTypeKey = "TYPE_OF_BOOKMARK";

    public static String contentKey = "Content";
    public static String dateKey = "Date";
    public static String surahKey = "Surah";
    public static String verseKey = "Verse";
    public static String hourKey = "Hour";

    public static String booksBookmarkName = "BooksBookmark";
    public static String newQuranBookmarkName = "NewQuranBookmark";
}
