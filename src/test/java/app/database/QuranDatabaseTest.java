/*
 * Opens bundled databases by name and checks two lookups: verses by chapter, and translation
 * search by word and by chapter:verse reference.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.NumberedItem;
import app.model.OptionalQuad;

@RunWith(RobolectricTestRunner.class)
public class QuranDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versesOfASurahAreReadFromTheAssetDatabase() {
        List<NumberedItem> verses = new QuranDatabase(app, "image_arabic").openDatabase().getQuranVerses(1);

        // Chapter 1 has seven verses, numbered from 1.
        assertEquals(7, verses.size());
        assertEquals(1, verses.get(0).getNumber());
    }

    @Test
    public void searchFindsEveryMatchingVerseAndAVerseReference() {
        List<OptionalQuad> english = new QuranDatabase(app, "englishsearch").openDatabase()
                .searchTranslation(app, "light", app.getString(R.string.translation_saheeh_international));
        List<OptionalQuad> none = new QuranDatabase(app, "englishsearch").openDatabase()
                .searchTranslation(app, "mountain", "English");
        List<OptionalQuad> tamilVerse = new QuranDatabase(app, "search").openDatabase()
                .searchTranslation(app, "2:3", app.getString(R.string.tamil));

        assertTrue(english.size() > 1);
        // Each English hit contains the search word in its third field, compared in lower case.
        for (OptionalQuad result : english) {
            assertTrue(result.getThird().toLowerCase().contains("light"));
        }
        assertTrue(none.isEmpty());
        // The reference 2:3 gives exactly one result, with the chapter and verse as strings in its
        // first and second fields.
        assertEquals(1, tamilVerse.size());
        assertEquals("2", tamilVerse.get(0).getFirst());
        assertEquals("3", tamilVerse.get(0).getSecond());
    }
}
