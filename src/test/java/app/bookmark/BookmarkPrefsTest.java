/*
 * Checks under Robolectric that the bookmark preference gives back its fields as strings, and that
 * Quran favourites are kept newest first and refuse a repeat.
 */
package app.bookmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import app.model.RangeItem;

@RunWith(RobolectricTestRunner.class)
public class BookmarkPrefsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bookmarkIsStoredAndReadBack() {
        // Nothing has been stored yet in this test's application, so there is no bookmark.
        assertNull(BookmarkPrefs.getBookmark(app));

        BookmarkPrefs.saveBookmark(app, 2, 5, "2:5", "16-12-2026 10:30", 10, 30, "4%", false);

        // Numbers come back as their text, and the false flag comes back as null.
        assertArrayEquals(new String[]{"2", "5", "2:5", "16-12-2026 10:30", "10", "30", "4%", null},
                BookmarkPrefs.getBookmark(app));
    }

    @Test
    public void favouritesAreStoredNewestFirstWithoutDuplicates() {
        QuranFavorites.addFavorite(app, list(new RangeItem("verse one", "16-12-2026", 1, 2)), false);
        String message = QuranFavorites.addFavorite(app, list(new RangeItem("verse two", "16-12-2026", 114, 3)), false);
        // This item matches the first favourite except for its date, so it is refused and the
        // "already contains" text is returned; the list stays at two entries.
        String again = QuranFavorites.addFavorite(app, list(new RangeItem("verse one", "17-12-2026", 1, 2)), false);

        LinkedList<RangeItem> favorites = QuranFavorites.getFavorites(app);
        assertEquals(2, favorites.size());
        assertEquals("verse two", favorites.get(0).getName());
        assertEquals(114, favorites.get(0).getStart());
        assertEquals("verse one", favorites.get(1).getName());
        // The message for the second add names chapter 114 by its title, along with verse 3.
        assertEquals("\"An-Nas\" அத்தியாயத்தின் 3 வது வசனம் பிடித்தவை பகுதியில் சேர்க்கப்பட்டுள்ளது.", message);
        assertEquals(app.getString(com.dravelor.tq.R.string.favorites_quran_contains_popup), again);
    }

    private static LinkedList<RangeItem> list(RangeItem item) {
        LinkedList<RangeItem> items = new LinkedList<>();
        items.add(item);
        return items;
    }
}
