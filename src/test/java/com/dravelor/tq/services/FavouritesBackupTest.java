/*
 * Checks the backup round trip of saved favourites, bookmarks and reading positions. Saving with
 * the last argument true leads to JSON files under Tamil Quran/Bookmark on external storage. After
 * the preference files are cleared, opening FeatureActivity starts services that read those files
 * back. runStartedServices stands in for the system by running every queued IntentService in
 * order. A third test writes backup files directly and checks that empty lists come back empty.
 */
package com.dravelor.tq.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dravelor.tq.activity.FeatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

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

@RunWith(RobolectricTestRunner.class)
public class FavouritesBackupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAndBookmarksAreBackedUpAndRestoredOnTheFirstRunOfANewInstall() {
        // Each save is made with its last argument true; Robolectric does not run started services
        // by itself, so the services that write the files only run in runStartedServices below.
        QuranFavorites.addFavorite(app, new LinkedList<>(Arrays.asList(new RangeItem("verse one", "16-12-2026", 1, 2))), true);
        VilakkakuripuFavorites.addFavorite(app, new LinkedList<>(Arrays.asList(new NamedCode("note one", "16-12-2026 10:30"))), true);
        NotificationPrefs.saveNotifications(app, new ArrayList<>(Arrays.asList(new NotificationEntry("news", "body"))), true);
        FavoritesPrefs.addBukhariFavorite(app, new LinkedList<>(Arrays.asList(new Hadeeth("hadith one", "12", "16-12-2026"))), true);
        FavoritesPrefs.addMuslimFavorite(app, new LinkedList<>(Arrays.asList(new HistoryItem("hadith two", "34", "16-12-2026"))), true);
        BookPrefs.saveBook(app, "book_one", "Book one", "16-12-2026", true);
        BookmarkPrefs.saveBookmark(app, 2, 5, "2:5", "16-12-2026 10:30", 10, 30, "4%", true);
        ArabicQuranPrefs.saveArabicQuranPosition(app, "2", "5", "12", "16-12-2026", true);
        runStartedServices();

        File folder = new File(Environment.getExternalStorageDirectory(), "Tamil Quran/Bookmark");
        for (String file : new String[]{AppConstants.tamilQuranFavFile, AppConstants.vilakakuripuFavFile,
                AppConstants.notificationFavFile, AppConstants.buhariFavFile, AppConstants.muslimFavFile, AppConstants.commonFavFile}) {
            // length() is 0 for a missing file as well as an empty one, so both fail here, with
            // the file name as the message.
            assertTrue(file, new File(folder, file).length() > 0);
        }

        // A new install: the preferences are gone, the backup files stay
        for (String prefs : new String[]{"quran_favorites", "vilakkakuripu_favorites", "notification", "buhari_favorites",
                "muslim_favorites", "book_pref", "bookmark_pref", "quran_arabic_pref"}) {
            // commit() writes synchronously, so every clear is done before FeatureActivity is
            // built.
            app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        }
        // Building FeatureActivity on empty preferences is the first-run case; the restoring
        // services it starts are run on the next line.
        Robolectric.buildActivity(FeatureActivity.class).setup();
        runStartedServices();

        assertEquals("verse one", QuranFavorites.getFavorites(app).get(0).getName());
        assertEquals(2, QuranFavorites.getFavorites(app).get(0).getEnd());
        assertEquals("note one", VilakkakuripuFavorites.getFavorites(app).get(0).getName());
        assertEquals("news", NotificationPrefs.loadNotifications(app).get(0).getTitle());
        assertEquals(new Hadeeth("hadith one", "12", "16-12-2026"), FavoritesPrefs.loadBukhariFavorites(app).get(0));
        assertEquals(new HistoryItem("hadith two", "34", "16-12-2026"), FavoritesPrefs.loadMuslimFavorites(app).get(0));
        assertArrayEquals(new String[]{"book_one", "Book one", "16-12-2026"}, BookPrefs.loadBook(app));
        // getBookmark is expected to return eight strings in the order of the saveBookmark
        // arguments, with numbers as text and null in the last slot.
        assertArrayEquals(new String[]{"2", "5", "2:5", "16-12-2026 10:30", "10", "30", "4%", null}, BookmarkPrefs.getBookmark(app));
        assertEquals("12", ArabicQuranPrefs.getArabicQuranPosition(app)[2]);
    }

    @Test
    public void theArabicReadersPlaceAloneIsRestoredAtItsVerse() {
        // No book and no translation bookmark: the backup holds the Arabic reader's place only.
        ArabicQuranPrefs.saveArabicQuranPosition(app, "114", "4", "80", "17-12-2026", true);
        runStartedServices();
        app.getSharedPreferences("quran_arabic_pref", Context.MODE_PRIVATE).edit().clear().commit();
        // The position is restored by running ReadJSONFileToService directly rather than through
        // FeatureActivity.
        Robolectric.buildIntentService(ReadJSONFileToService.class, new Intent(app, ReadJSONFileToService.class)).create().handleIntent();
        assertArrayEquals(new String[]{"114", "4", "80", "17-12-2026"}, ArabicQuranPrefs.getArabicQuranPosition(app));
    }

    @Test
    public void restoringEmptyListsLeavesTheFavouritesEmptyAndRestoresTheRest() {
        backup(AppConstants.tamilQuranFavFile, "{\"QuranFavorites\":[]}");
        backup(AppConstants.vilakakuripuFavFile, "{\"VilakakuripuFavorites\":[]}");
        // The Content value of this entry is what loadNotifications returns as the title checked
        // below.
        backup(AppConstants.notificationFavFile, "{\"NotificationFavorites\":[{\"Content\":\"news\",\"Date\":\"body\"}]}");
        backup(AppConstants.buhariFavFile, "{\"BuhariBookmark\":[]}");
        backup(AppConstants.muslimFavFile, "{\"MuslimBookmark\":[]}");

        Robolectric.buildIntentService(ReadJSONFileToService.class, new Intent(app, ReadJSONFileToService.class)).create().handleIntent();
        // Both reader services run, so all five files written above are read back before the
        // checks.
        Robolectric.buildIntentService(HadeethReadJSONFileToService.class, new Intent(app, HadeethReadJSONFileToService.class)).create().handleIntent();

        assertEmpty(QuranFavorites.getFavorites(app));
        assertEmpty(VilakkakuripuFavorites.getFavorites(app));
        assertEmpty(FavoritesPrefs.loadBukhariFavorites(app));
        assertEmpty(FavoritesPrefs.loadMuslimFavorites(app));
        assertEquals("news", NotificationPrefs.loadNotifications(app).get(0).getTitle());
    }

    private void backup(String file, String json) {
        // Writes json as the one entry of file through BookmarkFiles, as if a backup had already
        // been made.
        BookmarkFiles.writeBookmark(app, file, Collections.singletonList(json));
    }

    private static void assertEmpty(List<?> favourites) {
        // Null and empty both count as empty; the list's text is the failure message.
        assertTrue(String.valueOf(favourites), favourites == null || favourites.isEmpty());
    }

    /** Runs each service the app started, as the system would, in the order started. */
    private void runStartedServices() {
        Intent intent;
        // getNextStartedService removes each intent from the shadow's queue, so services started
        // while another one runs are picked up too, and the loop ends when none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An intent with no component names no class to build, so it is skipped.
            if (intent.getComponent() == null) continue;
            try {
                // asSubclass throws ClassCastException for a started service that is not an
                // IntentService, which fails the test.
                Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                assertNotNull(Robolectric.buildIntentService(service, intent).create().handleIntent());
            } catch (ClassNotFoundException e) {
                // A component class that cannot be loaded fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
    }
}
