/*
 * Loads rows from one of several bundled SQLite files and turns them into app model objects, share
 * strings and search results. The constructor maps a name to an asset file through
 * AssetDatabaseHelper and prepares it, and openDatabase then stores a readable handle in the
 * database field that most queries read from. Most list readers fetch that handle lazily when it
 * is still null, but the share, related-verse and hadeeth or verse search methods use it directly,
 * so openDatabase has to run before them. The share methods assemble text in the shared
 * shareBuilder and use the current* fields as scratch space, which their finally blocks clear. Two
 * readers open their own translation file through a second helper and close that handle when done.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravelor.tq.R;

import app.model.TextRecord;
import app.model.ItemSection;
import app.model.Quartet;
import app.model.SixPartRecord;
import app.model.SevenPartRecord;
import app.model.LinkItem;
import app.model.NumberedItem;
import app.model.Verse;
import app.model.OptionalQuad;
import app.model.TextHolder;
import app.model.DailyVerse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class QuranDatabase {

    /**
     * Null until openDatabase or the first lazy getReadableDatabase call assigns it. Once set,
     * later queries on this instance reuse it, and close() does not reset it.
     */
    private SQLiteDatabase database;
    /**
     * Scratch values for the row being turned into share or lookup text. Each method that fills
     * them sets them back to null in its finally block, so between calls they hold nothing.
     */
    private String currentText;
    private String currentSuraNumber;
    private String currentVerseNumber;
    /**
     * One builder is reused by the share methods, and each empties it before appending. What a
     * method returns is the toString() copy, so a later call overwrites the builder but not a
     * string already handed out.
     */
    private StringBuilder shareBuilder = new StringBuilder();
    /**
     * Picked once in the constructor. It is left null for bukharitn, muslimitn, bukharisearch and
     * muslimsearch, whose branches are empty.
     */
    private AssetDatabaseHelper helper;

    /**
     * Chooses the asset file from databasename and prepares it right away; the handle itself is
     * taken later, by openDatabase or by a lazy getter.
     */
    public QuranDatabase(Context context, String databasename) {
        // Substring tests run first, so any name containing "Tamil", including "Tamil_combined",
        // lands here. The test is case-sensitive, so "tamiltransliteration" skips it and reaches
        // its own exact match further down.
        if (databasename.contains("Tamil") || databasename.contains("Tamil_combined")) {
            helper = new AssetDatabaseHelper(context, "tamil_translation_share.db");
        } else if (databasename.contains("dua")) {
            helper = new AssetDatabaseHelper(context, "dua.db");
        } else if (databasename.equals("search")) {
            helper = new AssetDatabaseHelper(context, "transsearchdb.sqlite");
        } else if (databasename.equals("search_arabic")) {
            helper = new AssetDatabaseHelper(context, "arabicsearchdb.sqlite");
        } else if (databasename.equals("image_arabic")) {
            helper = new AssetDatabaseHelper(context, "quranrecite.sqlite");
        } else if (databasename.equals("bukharitn") || databasename.equals("muslimitn")) {
            // no helper is created for these names
        } else if (databasename.equals("bukharisearch") || databasename.equals("muslimsearch")) {
            // no helper is created for these names
        } else if (databasename.equals("englishsearch")) {
            helper = new AssetDatabaseHelper(context, "englishsaheehintsearch.sqlite");
        } else if (databasename.equals("englishhilali")) {
            helper = new AssetDatabaseHelper(context, "englishhilali.sqlite");
        } else if(databasename.equals("englishtransliteration")){
            helper = new AssetDatabaseHelper(context, "english_transliteration.db");
        } else if(databasename.equals("tamiltransliteration")){
            helper = new AssetDatabaseHelper(context, "tamil_transliteration.db");
        } else if(databasename.equals("wordquran")){
            helper = new AssetDatabaseHelper(context, "words.sqlite");
        } else if(databasename.equals("babynames")){
            helper = new AssetDatabaseHelper(context, "baby_names.db");
        } else if(databasename.equals("babynamessearch")){
            helper = new AssetDatabaseHelper(context, "baby_names_search.db");
        } else if(databasename.equals("widgethadeeth")){
            helper = new AssetDatabaseHelper(context, "widget_content.db");
        } else if(databasename.equals("learn")){
            helper = new AssetDatabaseHelper(context, "learn.db");
        } else if(databasename.equals("howtopray")){
            helper = new AssetDatabaseHelper(context, "learn_summary.db");
        } else if(databasename.equals("word_quran_tamil")){
            helper = new AssetDatabaseHelper(context, "quranwbwtamil.db");
        } else if(databasename.equals("allahname")){
            helper = new AssetDatabaseHelper(context, "allah_names.db");
        } else {
            // A name that none of the tests above match falls back to the Saheeh International
            // file, the same file getSuraVerses picks for that translation.
            helper = new AssetDatabaseHelper(context, "englishsaheehint.sqlite");
        }
        // Runs as the last constructor step, so the asset is prepared before any caller can reach
        // openDatabase.
        copyDatabase();
    }

    /**
     * Asks the helper to prepare its asset file. An IOException is only logged, so construction
     * finishes even when preparation fails. The method returns this, though the constructor
     * ignores the result.
     */
    private QuranDatabase copyDatabase() {
        try {
            helper.prepareDatabase();
        } catch (IOException ioException) {
            Log.d("SQLiteQuery", "createDatabase: IOException : " + ioException);
        }
        return this;
    }

    /**
     * Opens the database through the helper, closes the helper, then stores getReadableDatabase()
     * in the field. An SQLException is swallowed and the field keeps its earlier value, which is
     * null on a first call. Returning this lets a caller write new QuranDatabase(context,
     * name).openDatabase() in one expression.
     */
    public QuranDatabase openDatabase() {
        try {
            helper.openDatabase();
            helper.close();
            database = helper.getReadableDatabase();
        } catch (SQLException sqlException) {
            // ignored
        }
        return this;
    }

    /**
     * Delegates to the helper only; the database field still points at the handle afterwards, and
     * the other methods here test it for null, not for being closed.
     */
    public void close() {
        helper.close();
    }

    /* Read Daily Verses  */
    public List<DailyVerse> getDailyVerses() {
        // The lazy fetch shared by most list readers: the first one called takes a readable handle
        // from the helper when openDatabase has not set one.
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        // Rows whose label is 'q' are left out. Without ORDER BY, the rows come back in whatever
        // order SQLite scans the table.
        Cursor cursor = database.rawQuery("SELECT * FROM dailyverse WHERE label!= 'q'", null);
        int count = cursor.getCount();
        DailyVerse dailyVerse = null;
        List<DailyVerse> dailyVerseList = new ArrayList<>();
        try {
            // Reads exactly getCount() rows by stepping moveToNext from before the first row. An
            // empty table yields an empty list; any exception is printed, and the method returns
            // null after the finally block closes the cursor.
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String verse = cursor.getString(cursor.getColumnIndex("verseText"));
                String reference = cursor.getString(cursor.getColumnIndex("referenceText"));
                String bookType = cursor.getString(cursor.getColumnIndex("bookType"));
                String label = cursor.getString(cursor.getColumnIndex("label"));
                dailyVerse = new DailyVerse(id, title, verse, reference, bookType, label);
                dailyVerseList.add(dailyVerse);
            }
            return dailyVerseList;
        }catch (Exception e){
            e.printStackTrace();
        }
         finally {
            cursor.close();
        }
         return null;
    }

    /**
     * Reads one surah's verses from the translation file named by mTranslation into NumberedItems
     * that hold only the description; the name is matched against string resources. The rows come
     * from a second helper built for that file, and its handle is closed in the finally block, so
     * each call opens and closes the file anew.
     */
    public List<NumberedItem> getSuraVerses(Context context, int suranumber, String mTranslation) {
        List verses = new ArrayList<NumberedItem>();
        String query = "";
        String column = "";
        if (mTranslation.equals(context.getString(R.string.translation_english_hilali))) {
            // Hilali and Saheeh International share this SQL, and the two transliteration choices
            // share theirs. What tells each pair apart is the asset file picked in the block
            // below.
            query = "SELECT translation FROM english WHERE suraNumber='" + suranumber + "' ORDER BY verseNumber";
            column = "translation";
        } else if (mTranslation.equals(context.getString(R.string.translation_saheeh_international))) {
            query = "SELECT translation FROM english WHERE suraNumber='" + suranumber + "' ORDER BY verseNumber";
            column = "translation";
        } else if (mTranslation.equals(context.getString(R.string.translation_transliteration_english))) {
            query = "SELECT transliteration FROM transliteration WHERE suraNumber='" + suranumber + "' ORDER BY verseNumber";
            column = "transliteration";
        } else if (mTranslation.equals(context.getString(R.string.translation_transliteration_tamil))) {
            query = "SELECT transliteration FROM transliteration WHERE suraNumber='" + suranumber + "' ORDER BY verseNumber";
            column = "transliteration";
        }
        Log.d("SQLiteQuery", "getEnglishTransliterationList: sqLiteDatabase : " + database);
        AssetDatabaseHelper dbHelper = null;
        if (mTranslation.equals(context.getString(R.string.translation_english_hilali))) {
            dbHelper = new AssetDatabaseHelper(context, "englishhilali.sqlite");
        } else if (mTranslation.equals(context.getString(R.string.translation_saheeh_international))) {
            dbHelper = new AssetDatabaseHelper(context, "englishsaheehint.sqlite");
        } else if(mTranslation.equals(context.getString(R.string.translation_transliteration_english))){
            dbHelper = new AssetDatabaseHelper(context, "english_transliteration.db");
        } else if(mTranslation.equals(context.getString(R.string.translation_transliteration_tamil))){
            dbHelper = new AssetDatabaseHelper(context,"tamil_transliteration.db");
        }
        // a separate database so the field keeps pointing at this instance's database
        SQLiteDatabase translationDatabase = null;
        // Same open, close and getReadableDatabase sequence as openDatabase. An SQLException is
        // logged and translationDatabase stays null.
        try {
            dbHelper.openDatabase();
            dbHelper.close();
            translationDatabase = dbHelper.getReadableDatabase();

        } catch (SQLException sqlException) {
            Log.d("SQLiteQuery", "getEnglishTransliterationList: ignored :", sqlException);
        }
        Cursor cursor = translationDatabase.rawQuery(query, null);
        int count = cursor.getCount();
        NumberedItem verse = null;
        try {
            // moveToPosition(i) follows the ORDER BY verseNumber order, so list index i is the
            // i-th verse row. An exception returns null, and the finally block still closes both
            // the cursor and the handle.
            for (int i = 0; i < count; i++) {
                verse = new NumberedItem();
                cursor.moveToPosition(i);
                String item = cursor.getString(cursor.getColumnIndex(column));
                verse.setDescription(item);
                verses.add(verse);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;

        } finally {
            if (cursor != null)
                cursor.close();
            translationDatabase.close();
        }
        return verses;
    }

    /**
     * Returns every dua of one group ordered by duaSubGroup; the group number goes into the SQL as
     * a quoted literal, so duaGroup 3 gives duaGroup='3'. Eight columns map in order into
     * SixPartRecord, with duaSubGroup passed as the group argument and relatedHadeeth last.
     */
    public List<SixPartRecord> getDuas(int duaGroup) {
        String query = "SELECT * FROM dua WHERE duaGroup='" + duaGroup + "' ORDER BY duaSubGroup";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        SixPartRecord dua = null;
        List<SixPartRecord> duaList = new ArrayList<SixPartRecord>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String arabic = cursor.getString(cursor.getColumnIndex("arabic"));
                String transliteration = cursor.getString(cursor.getColumnIndex("transliteration"));
                String translation = cursor.getString(cursor.getColumnIndex("translation"));
                String reference = cursor.getString(cursor.getColumnIndex("reference"));
                String group = cursor.getString(cursor.getColumnIndex("duaSubGroup"));
                String hadeeth = cursor.getString(cursor.getColumnIndex("relatedHadeeth"));
                dua = new SixPartRecord(id, title, arabic, transliteration, translation, reference, group, hadeeth);
                duaList.add(dua);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return duaList;
    }

    /**
     * Returns the rows of the test table that have the given label, lowest id first, as
     * TextHolders of id, link and label. The label is bound as a parameter; a null label becomes
     * the text "null" through String.valueOf, so it matches only rows labelled with that text.
     */
    public List<TextHolder> getTestLinks(String label) {
        String selectedLabel = "";
        String query = "SELECT * FROM test WHERE label=?  ORDER BY id ASC";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(label)});
        int count = cursor.getCount();
        TextHolder link;
        List<TextHolder> linkList = new ArrayList<TextHolder>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String contentLink = cursor.getString(cursor.getColumnIndex("link"));
                // Ends up holding the last row's label, while each TextHolder gets its own row's
                // value.
                selectedLabel = cursor.getString(cursor.getColumnIndex("label"));
                link = new TextHolder(id, contentLink, selectedLabel);
                linkList.add(link);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return linkList;
    }

    /**
     * Works like getTestLinks but on the learn table: the type column goes into the fourth
     * LinkItem argument and label into the fifth. Each item also receives count, the total number
     * of rows, so with four matching rows every LinkItem is built with 4.
     */
    public List<LinkItem> getLearnItems(String label) {
        String selectedLabel = "";
        String query = "SELECT * FROM learn WHERE label=?  ORDER BY id ASC";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(label)});
        int count = cursor.getCount();
        LinkItem link;
        List<LinkItem> linkList = new ArrayList<LinkItem>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String text = cursor.getString(cursor.getColumnIndex("content"));
                selectedLabel = cursor.getString(cursor.getColumnIndex("type"));
                String labelName = cursor.getString(cursor.getColumnIndex("label"));
                link = new LinkItem(id, title, text, selectedLabel, labelName, count);
                linkList.add(link);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return linkList;
    }

    /**
     * Returns the Arabic text of one surah ordered by verseNumber. Each NumberedItem gets the
     * surah number, the zero-based row index and the text, so the first row of surah 2 is built as
     * (2, 0, text).
     */
    public List<NumberedItem> getQuranVerses(int number) {
        String query = "SELECT quranText FROM quran WHERE suraNumber='" + number + "' ORDER BY verseNumber";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        NumberedItem record = null;
        List<NumberedItem> recordList = new ArrayList<NumberedItem>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String description = cursor.getString(cursor.getColumnIndex("quranText"));
                record = new NumberedItem(number, i, description);
                recordList.add(record);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recordList;
    }

    /**
     * Builds the surah's Arabic verse list with a display number for each row: surahs 1 and 9 get
     * i + 1 and the other surahs get i. For surah 2, rows 0, 1 and 2 become 0, 1 and 2; for surah
     * 1 they become 1, 2 and 3.
     */
    public List<NumberedItem> getQuranSuraVerses(Context context, int number, String mTranslation) {
        String query = "SELECT quranText FROM quran WHERE suraNumber='" + number + "' ORDER BY verseNumber";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        NumberedItem record = null;
        List<NumberedItem> recordList = new ArrayList<NumberedItem>();

        try {
            for (int i = 0; i < count; i++) {
                record = new NumberedItem();
                cursor.moveToPosition(i);
                String description = cursor.getString(cursor.getColumnIndex("quranText"));
                if (number == 9) {
                    record.setNumber(number);
                    // Surahs 1 and 9 count from verse 1; the others start with their verse-0
                    // opening row, so the row index is the verse number.
                    record.setCount(i + 1);
                } else if (number == 1) {
                    record.setNumber(number);
                    record.setCount(i + 1);
                } else {
                    record.setNumber(number);
                    record.setCount(i);
                }
                record.setName(description);
                recordList.add(record);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recordList;
    }

    /**
     * Builds one ItemSection per verse from 1 to verseCount. Each section holds that verse's words
     * from the words table and a label made from the Saheeh International text of the verse. Each
     * verse needs its own query, so the loop closes the previous cursor before replacing it, and
     * the last one is closed after the loop. A failure in one verse is logged and the loop moves
     * on, so that verse's section can be missing from the result.
     */
    public List<ItemSection> getQuranWords(Context context, int number, int verseCount) {
        ItemSection itemSection;
        Verse verse;
        ArrayList<ItemSection> itemList = new ArrayList<>();
        // Fetched once, before the loop, from the Saheeh file. Its index 0 is the surah's first
        // row ordered by verseNumber, and the label lookup below relies on that.
        List<String> translationList = getSaheehTranslations(context, number, context.getString(R.string.translation_saheeh_international));
        Cursor cursor = null;
        int startVerse = 1;
        int endVerse = verseCount;
        for (int i = startVerse; i <= endVerse; i++) {
            // Word rows of type 'end' or 'rub-el-hizb' are excluded, leaving the verse's words in
            // word_position order. In SQLite, == is the same equality test as =.
            String selectQuery = "SELECT sura, ayah,translation,transliteration,tamil_translation,text_madani, word_type FROM words WHERE sura=='" + number + "' AND ayah=='" + i + "' AND word_type != 'end' AND word_type != 'rub-el-hizb' ORDER BY word_position";
            if (cursor != null) {
                cursor.close();
            }
            if (database == null) {
                database = helper.getReadableDatabase();
            }
            cursor = database.rawQuery(selectQuery, null);
            int count = cursor.getCount();
            itemSection = new ItemSection();
            int pageNumber;
            ArrayList recordList = new ArrayList<Verse>();
            try {
                for (pageNumber = 0; pageNumber < count; pageNumber++) {
                    cursor.moveToNext();
                    String sura = cursor.getString(cursor.getColumnIndex("sura"));
                    String ayah = cursor.getString(cursor.getColumnIndex("ayah"));
                    String translation = cursor.getString(cursor.getColumnIndex("translation"));
                    String transliteration = cursor.getString(cursor.getColumnIndex("transliteration"));
                    // Note the pairing used below: the translation column is stored with
                    // setArabic, transliteration with setTranslation and text_madani with
                    // setAudio. Code that reads these Verse objects must use the same pairing.
                    String audioUrl = cursor.getString(cursor.getColumnIndex("text_madani"));
                    verse = new Verse();
                    verse.setSurah(Integer.parseInt(sura));
                    verse.setAyah(Integer.parseInt(ayah));
                    verse.setArabic(translation);
                    verse.setTranslation(transliteration);
                    verse.setAudio(audioUrl);
                    // word positions are numbered from 1
                    verse.setPage(pageNumber + 1);
                    recordList.add(verse);
                }
                // Runs exactly once, with pageNumber equal to the verse number i. For surah 2,
                // verse 5, the label is "[2:5] " plus translationList.get(5), since that list
                // starts with the verse-0 row. For surah 1 or 9, verse 5 uses get(4).
                for (pageNumber = i; pageNumber <= i; pageNumber++) {
                    itemSection.setLabel("[" + number + ":" + pageNumber + "] " + (number != 1 && number != 9 ? translationList.get(pageNumber) : translationList.get(pageNumber - 1)));
                    itemSection.setItems(recordList);
                    itemList.add(itemSection);
                }
            } catch (Exception exception) {
                // Catches anything thrown while reading this verse, including a label index past
                // the end of the translation list. It logs the error and carries on with the next
                // verse.
                Log.d("SQLiteQuery", "getQuranWordList: ", exception);
            }
        }
        cursor.close();
        return itemList;
    }

    /**
     * Same per-verse layout as getQuranWords, but from the tamil_wbw table and with no word-type
     * filter. The translation column goes to setArabic and arabic_text to setAudio, and nothing is
     * set through setTranslation. Labels still come from the Saheeh International English list
     * with the same index rule: get(i) for most surahs and get(i - 1) for surahs 1 and 9.
     */
    public List<ItemSection> getTamilWordByWord(Context context, int number, int verseCount) {
        ItemSection itemSection;
        Verse verse;
        ArrayList<ItemSection> itemList = new ArrayList<>();
        List<String> translationList = getSaheehTranslations(context, number, context.getString(R.string.translation_saheeh_international));
        Cursor cursor = null;
        for (int i = 1; i <= verseCount; i++) {
            String selectQuery = "SELECT sura, ayah, arabic_text, translation FROM tamil_wbw WHERE sura=='" + number + "' AND ayah=='" + i + "' ORDER BY word_position";
            // Each verse gets a fresh cursor; the previous one is closed here and the final one
            // after the loop.
            if (cursor != null) {
                cursor.close();
            }
            if (database == null) {
                database = helper.getReadableDatabase();
            }
            cursor = database.rawQuery(selectQuery, null);
            int count = cursor.getCount();
            itemSection = new ItemSection();
            int pageNumber;
            ArrayList recordList = new ArrayList<Verse>();
            try {
                for (pageNumber = 0; pageNumber < count; pageNumber++) {
                    cursor.moveToNext();
                    String sura = cursor.getString(cursor.getColumnIndex("sura"));
                    String ayah = cursor.getString(cursor.getColumnIndex("ayah"));
                    String translation = cursor.getString(cursor.getColumnIndex("translation"));
                    String arabic = cursor.getString(cursor.getColumnIndex("arabic_text"));
                    verse = new Verse();
                    verse.setSurah(Integer.parseInt(sura));
                    verse.setAyah(Integer.parseInt(ayah));
                    verse.setArabic(translation);
                    verse.setAudio(arabic);
                    // word positions are numbered from 1
                    verse.setPage(pageNumber + 1);
                    recordList.add(verse);
                }
                for (pageNumber = i; pageNumber <= i; pageNumber++) {
                    itemSection.setLabel("[" + number + ":" + pageNumber + "] " + (number != 1 && number != 9 ? translationList.get(pageNumber) : translationList.get(pageNumber - 1)));
                    itemSection.setItems(recordList);
                    itemList.add(itemSection);
                }
            } catch (Exception exception) {
                Log.d("SQLiteQuery", "getQuranWordList: ", exception);
            }
        }
        cursor.close();
        return itemList;
    }

    /**
     * Returns the prayers_fardh rows with the given label, in table order, binding the label as a
     * parameter. Nine columns map in order into SevenPartRecord, ending with the label column.
     */
    public List<SevenPartRecord> getPrayersByLabel(String label) {
        String query = "SELECT * FROM prayers_fardh WHERE label=?";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(label)});
        int count = cursor.getCount();
        SevenPartRecord prayersFardh = null;
        List<SevenPartRecord> prayersFardhList = new ArrayList<SevenPartRecord>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String preSunnah = cursor.getString(cursor.getColumnIndex("preSunnah"));
                String fardh = cursor.getString(cursor.getColumnIndex("fardh"));
                String postSunnah = cursor.getString(cursor.getColumnIndex("postSunnah"));
                String preSunnahDesc = cursor.getString(cursor.getColumnIndex("preSunnahDesc"));
                String postSunnahDesc = cursor.getString(cursor.getColumnIndex("postSunnahDesc"));

                String labelName = cursor.getString(cursor.getColumnIndex("label"));
                prayersFardh = new SevenPartRecord(id, title, description, preSunnah, fardh, postSunnah, preSunnahDesc, postSunnahDesc, labelName);
                prayersFardhList.add(prayersFardh);

            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return prayersFardhList;
    }

    /**
     * Returns the translation texts of one surah ordered by verseNumber, read through its own
     * helper for the Saheeh file. Each string's index is its row position, and getQuranWords and
     * getTamilWordByWord use that index to build labels. Only the Saheeh International name sets a
     * query and a helper. This method calls prepareDatabase before opening, which getSuraVerses
     * does not do.
     */
    public List<String> getSaheehTranslations(Context context, int suraNumber, String translationName) {
        String query = "";
        String column = "";
        List list = new ArrayList<>();
        if (translationName.equals((context.getString(R.string.translation_saheeh_international)))) {
            query = "SELECT translation FROM english WHERE suraNumber='" + suraNumber + "' ORDER BY verseNumber";
            column = "translation";
        }
        AssetDatabaseHelper dbHelperTrans = null;
        if (translationName.equals((context.getString(R.string.translation_saheeh_international)))) {
            dbHelperTrans = new AssetDatabaseHelper(context, "englishsaheehint.sqlite");
        }
        // a separate database so the field keeps pointing at this instance's database
        SQLiteDatabase translationDatabase;
        try {
            dbHelperTrans.prepareDatabase();
            dbHelperTrans.openDatabase();
            dbHelperTrans.close();
            translationDatabase = dbHelperTrans.getReadableDatabase();

        } catch (SQLException | IOException sqlException) {
            Log.d("SQLiteQuery", "getEnglishTransliterationList: ignored :", sqlException);
            translationDatabase = null;
        }

        Cursor cursor = translationDatabase.rawQuery(query, null);
        int count = cursor.getCount();
        // An exception inside the loop returns null; either way, the finally block closes the
        // cursor and the per-call handle.
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String translation = cursor.getString(cursor.getColumnIndex(column));
                list.add(translation);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            translationDatabase.close();
        }
        return list;
    }

    /**
     * Returns one English verse, two line separators and a reference line. For surah 2, verse 255,
     * that is the text, two line breaks and "|[Al Qur'an 2:255]", with the numbers taken from the
     * row's own columns. It reads the database field without the lazy null check, so openDatabase
     * must have run first.
     */
    public String getEnglishShareText(int surahIndex, final int verseIndex) {
        if (shareBuilder.length() > 0) {
            shareBuilder.setLength(0);
        }
        final String verseQuery = "SELECT * FROM english WHERE suraNumber='" + surahIndex + "' AND verseNumber='" + verseIndex + "';";
        Cursor cursor = database.rawQuery(verseQuery, null);
        int count = cursor.getCount();
        Log.d("SQLiteQuery", "getTranslationShareTextEnglish: count : " + count);

        try {
            // The cursor starts before the first row, so move(count) lands on row count - 1: the
            // only row when one matches, the last when several do. With no match, move(0) stays
            // before the first row, getString throws, and the method returns null.
            cursor.move(count);
            currentText = cursor.getString(cursor.getColumnIndex("translation"));
            currentSuraNumber = cursor.getString(cursor.getColumnIndex("suraNumber"));
            currentVerseNumber = cursor.getString(cursor.getColumnIndex("verseNumber"));

            shareBuilder.append(currentText);
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append("|[Al Qur'an " + currentSuraNumber + ":" + currentVerseNumber + "]");
        } catch (Exception exp) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The fields are cleared on the null path too. The finally block runs before
            // toString() below, but it resets only the scratch fields, not the builder.
            currentText = null;
            currentSuraNumber = null;
            currentVerseNumber = null;
        }
        return shareBuilder.toString();
    }

    /**
     * Returns the Tamil translation of one verse with its reference line. When exactly one row has
     * that verse number, that row is used directly. With zero or several rows, the method searches
     * the surah's combined rows, where one text covers a list of verses, and uses the first row
     * whose list contains verseIndex.
     */
    public String getTamilShareText(int surahIndex, final int verseIndex) {
        String query = "SELECT * FROM translation WHERE suraNumber='" + surahIndex + "' AND verseNumber='" + verseIndex + "';";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();

        try {
            // Same move(count) positioning as getEnglishShareText. When count is not 1, the
            // position does not matter, because the cursor is replaced below.
            cursor.move(count);
            if (shareBuilder.length() > 0) {
                shareBuilder.setLength(0);
            }
            if (count != 1) {
                // the verse is part of a combined translation covering several verses
                String combinedTranslationID = "1";
                String translationTextCombined = "translationText";
                String versenumbercombined = "commaSeparatedVerseNumber";
                query = "SELECT * FROM translation WHERE suraNumber='" + surahIndex + "'AND isCombinedTranslation='" + combinedTranslationID + "';";
                cursor.close();
                cursor = database.rawQuery(query, null);
                count = cursor.getCount();
                // Each combined row stores its verses as text such as "3,4,5", which is split on
                // commas and parsed. Entries must be bare digits: " 4" with a space makes parseInt
                // throw, and the method returns null. For verseIndex 4, the row listing "3,4,5"
                // matches, and the reference uses that row's own suraNumber and verseNumber
                // columns rather than verseIndex.
                for (int index = 0; index < count; index++) {
                    cursor.moveToPosition(index);
                    currentText = cursor.getString(cursor.getColumnIndex(versenumbercombined));
                    String combinedVerses[] = currentText.split(",");
                    for (int i = 0; i < combinedVerses.length; i++) {
                        if (Integer.parseInt(combinedVerses[i]) == verseIndex) {
                            currentText = cursor.getString(cursor.getColumnIndex(translationTextCombined));
                            currentSuraNumber = cursor.getString(cursor.getColumnIndex("suraNumber"));
                            currentVerseNumber = cursor.getString(cursor.getColumnIndex("verseNumber"));

                            shareBuilder.append(currentText);
                            shareBuilder.append(System.getProperty("line.separator"));
                            shareBuilder.append(System.getProperty("line.separator"));
                            shareBuilder.append("|[அல்குர்ஆன் " + currentSuraNumber + ":" + currentVerseNumber + "]");
                            return shareBuilder.toString();
                        }
                    }
                }
            } else {
                currentText = cursor.getString(cursor.getColumnIndex("translationText"));
                currentSuraNumber = cursor.getString(cursor.getColumnIndex("suraNumber"));
                currentVerseNumber = cursor.getString(cursor.getColumnIndex("verseNumber"));

                shareBuilder.append(currentText);
                shareBuilder.append(System.getProperty("line.separator"));
                shareBuilder.append(System.getProperty("line.separator"));
                shareBuilder.append("|[அல்குர்ஆன் " + currentSuraNumber + ":" + currentVerseNumber + "]");
                return shareBuilder.toString();
            }
        } catch (Exception exp) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            currentText = null;
            currentSuraNumber = null;
            currentVerseNumber = null;
        }
        // Reached when no combined row lists the verse.
        return null;
    }

    /**
     * Same pattern as getEnglishShareText, but reads quranText from the quran table; a missing
     * verse again makes getString throw, so the method returns null.
     */
    public String getQuranShareText(int suranumber, final int versenumber) {
        if (shareBuilder.length() > 0) {
            shareBuilder.setLength(0);
        }
        String query = "SELECT * FROM quran WHERE suraNumber='" + suranumber + "' AND verseNumber='" + versenumber + "';";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        Log.d("SQLiteQuery", "getTranslationShareTextEnglish: count : " + count);

        try {
            cursor.move(count);
            currentText = cursor.getString(cursor.getColumnIndex("quranText"));
            currentSuraNumber = cursor.getString(cursor.getColumnIndex("suraNumber"));
            currentVerseNumber = cursor.getString(cursor.getColumnIndex("verseNumber"));

            shareBuilder.append(currentText);
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append("|[Al Qur'an " + currentSuraNumber + ":" + currentVerseNumber + "]");
        } catch (Exception exp) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            currentText = null;
            currentSuraNumber = null;
            currentVerseNumber = null;
        }
        return shareBuilder.toString();
    }

    /**
     * Accepts a single verse such as "7" or a range such as "3-5", which fetches verses 3, 4 and
     * 5. With min greater than max, as in "5-3", no verse is fetched and only the reference is
     * appended. Like the single-verse share methods, this one empties shareBuilder first.
     */
    public String getShareTextForRange(int surahIndex, String versenumberRange) {
        shareBuilder.setLength(0);
        String[] split;
        int min, max, i;
        if (versenumberRange.contains("-")) {
            split = versenumberRange.split("-");
            // For "3-5", split gives {"3", "5"}. Input such as "3-" has no second part, so
            // split[1] throws ArrayIndexOutOfBoundsException, and a non-number makes parseInt
            // throw NumberFormatException; neither is caught here.
            min = Integer.parseInt(split[0]);
            max = Integer.parseInt(split[1]);
            for (i = min; i <= max; i++) {
                // getVerseTranslation returns null for a verse with no row of its own and no
                // combined row, and such verses add nothing. The contains test also drops any text
                // already present in the builder, so a combined text covering verses 3 to 5 is
                // appended once.
                String translation = getVerseTranslation(surahIndex, i);
                // combined translations repeat for each verse they cover
                if (translation != null && !shareBuilder.toString().contains(translation)) {
                    shareBuilder.append(" ").append(translation).append(" ");
                }
            }
            // Three line separators, one more than the single-verse share methods use, then a
            // reference built from surahIndex and the range exactly as given, so surah 2 with
            // "3-5" ends in "2:3-5]".
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append("|[அல்குர்ஆன் " + surahIndex + ":" + versenumberRange + "]");
        } else {
            // A verse with no translation is appended as the four characters "null", because that
            // is how StringBuilder.append writes null. A non-numeric value such as "3,4" throws
            // NumberFormatException out of the method.
            shareBuilder.append(getVerseTranslation(surahIndex, Integer.parseInt(versenumberRange)));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append(System.getProperty("line.separator"));
            shareBuilder.append("|[அல்குர்ஆன் " + surahIndex + ":" + versenumberRange + "]");
        }
        return shareBuilder.toString();
    }

    /**
     * Returns the Tamil translationText of one verse, or null when no row matches or reading
     * fails; unlike getVerseTranslation, it does not consult combined rows. The value is fixed
     * when return runs, so clearing currentText in finally does not change what the caller
     * receives.
     */
    public String getRelatedTamilVerse(int suranumber, final int versenumber) {
        Log.d("SQLiteQuery", "getReleatedVerseTamil: ");
        String query = "SELECT * FROM translation WHERE suraNumber='" + suranumber + "' AND verseNumber='" + versenumber + "';";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        try {
            cursor.move(count);
            currentText = cursor.getString(cursor.getColumnIndex("translationText"));
            return currentText;
        } catch (Exception exp) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            currentText = null;
            currentSuraNumber = null;
            currentVerseNumber = null;
        }
        return null;
    }

    /**
     * English counterpart of getRelatedTamilVerse. It reads the translation column of the english
     * table with the same last-row positioning and returns null when the verse is absent.
     */
    public String getRelatedEnglishVerse(int suranumber, final int versenumber) {
        Log.d("SQLiteQuery", "getReleatedVerseEnglish: ");
        String query = "SELECT * FROM english WHERE suraNumber='" + suranumber + "' AND verseNumber='" + versenumber + "';";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        try {
            cursor.move(count);
            currentText = cursor.getString(cursor.getColumnIndex("translation"));
            return currentText;

        } catch (Exception exp) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            currentText = null;
            currentSuraNumber = null;
            currentVerseNumber = null;
        }
        return null;
    }

    /**
     * Quran-text counterpart that reads quranText; exceptions are swallowed and become the null at
     * the end.
     */
    public String getRelatedQuranVerse(int suranumber, final int versenumber) {
        Log.d("SQLiteQuery", "getReleatedVerseQuran: ");
        String query = "SELECT * FROM quran WHERE suraNumber='" + suranumber + "' AND verseNumber='" + versenumber + "';";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        try {
            cursor.move(count);
            currentText = cursor.getString(cursor.getColumnIndex("quranText"));
            return currentText;
        } catch (Exception exp) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            currentText = null;
            currentSuraNumber = null;
            currentVerseNumber = null;
        }
        return null;
    }

    /**
     * Returns only the Tamil text of one verse, using the same single-row test and combined-row
     * fallback as getTamilShareText; getShareTextForRange calls it once per verse. For verse 4,
     * with no row of its own and a combined row listing "3,4,5", that row's translationText is
     * returned.
     */
    private String getVerseTranslation(int suranumber, final int versenumber) {
        String query = "SELECT * FROM translation WHERE suraNumber='" + suranumber + "' AND verseNumber='" + versenumber + "';";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        try {
            cursor.move(count);
            // A count of zero and a count above one both take the combined-row path. A verse
            // missing from every list falls through to the null at the end, and an entry that does
            // not parse makes the catch turn the result into null.
            if (count != 1) {
                // the verse is part of a combined translation covering several verses
                String combinedTranslationID = "1";
                String translationTextCombined = "translationText";
                String versenumbercombined = "commaSeparatedVerseNumber";
                query = "SELECT * FROM translation WHERE suraNumber='" + suranumber + "'AND isCombinedTranslation='" + combinedTranslationID + "';";
                cursor.close();
                cursor = database.rawQuery(query, null);
                count = cursor.getCount();
                for (int index = 0; index < count; index++) {
                    cursor.moveToPosition(index);
                    currentText = cursor.getString(cursor.getColumnIndex(versenumbercombined));
                    String combinedVerses[] = currentText.split(",");
                    for (int i = 0; i < combinedVerses.length; i++) {
                        if (Integer.parseInt(combinedVerses[i]) == versenumber) {
                            currentText = cursor.getString(cursor.getColumnIndex(translationTextCombined));
                            return currentText;
                        }
                    }
                }
            } else {
                currentText = cursor.getString(cursor.getColumnIndex("translationText"));
                return currentText;
            }
        } catch (Exception exp) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            currentText = null;
        }
        return null;
    }

    /**
     * Reads the allah_name table in id order into TextRecords, passing relatedVerses as the fifth
     * argument and pendingSplit as the sixth.
     */
    public List<TextRecord> getAllahNameModelList() {
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery("SELECT * FROM allah_name ORDER BY id", null);
        int count = cursor.getCount();
        TextRecord allahName = null;
        List<TextRecord> allahNameList = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String arabic = cursor.getString(cursor.getColumnIndex("arabic"));
                String tamilName = cursor.getString(cursor.getColumnIndex("tamilName"));
                String tamilMeaning = cursor.getString(cursor.getColumnIndex("tamilMeaning"));
                String verse = cursor.getString(cursor.getColumnIndex("relatedVerses"));
                String reference = cursor.getString(cursor.getColumnIndex("pendingSplit"));

                allahName = new TextRecord(id, arabic, tamilName, tamilMeaning, verse, reference);
                allahNameList.add(allahName);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getAllahNameModelList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return allahNameList;
    }

    /**
     * Returns the names of one type ordered by id. The type goes into the SQL as a quoted literal
     * such as type='1', and the five columns go to the five-argument Quartet constructor.
     */
    public List<Quartet> getBabyNamesByType(int type) {
        String query = "SELECT id, arabic, tamil, translation, type FROM name WHERE type='" + type + "' ORDER BY id";
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        Quartet record = null;
        List<Quartet> recordList = new ArrayList<Quartet>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String babyName = cursor.getString(cursor.getColumnIndex("arabic"));
                String tamilName = cursor.getString(cursor.getColumnIndex("tamil"));
                String tamilMeaning = cursor.getString(cursor.getColumnIndex("translation"));
                String nameType = cursor.getString(cursor.getColumnIndex("type"));
                record = new Quartet(id, babyName, tamilName, tamilMeaning, nameType);
                recordList.add(record);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recordList;
    }

    /**
     * Full-text search of the babyname table: a term containing any character from the Arabic
     * Unicode block searches arabicName, and any other term searches babyName. Results carry four
     * columns and use the four-argument Quartet constructor, so unlike getBabyNamesByType they
     * hold no id.
     */
    public List<Quartet> searchBabyNames(String searchTerm) {
        String query = "";
        if (containsArabic(searchTerm)) {
            query = "SELECT arabicName, tamilName, tamilMeaning, nameType FROM babyname WHERE arabicName MATCH ?";
        } else {
            query = "SELECT arabicName, tamilName, tamilMeaning, nameType FROM babyname WHERE babyName MATCH ?";
        }
        if (database == null) {
            database = helper.getReadableDatabase();
        }
        // A quoted FTS prefix phrase, so "Abd" becomes "\"Abd*\"" and quotes, brackets or operators
        // in the term are searched as text. The term is bound as a parameter rather than pasted
        // into the SQL.
        Cursor cursor = database.rawQuery(query, new String[]{"\"" + searchTerm.replace("\"", "\"\"") + "*\""});
        int count = cursor.getCount();
        Quartet record = null;
        List<Quartet> recordList = new ArrayList<Quartet>();
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String babyName = cursor.getString(cursor.getColumnIndex("arabicName"));
                String tamilName = cursor.getString(cursor.getColumnIndex("tamilName"));
                String tamilMeaning = cursor.getString(cursor.getColumnIndex("tamilMeaning"));
                String nameType = cursor.getString(cursor.getColumnIndex("nameType"));
                record = new Quartet(babyName, tamilName, tamilMeaning, nameType);
                recordList.add(record);
            }
        } catch (Exception exception) {
            Log.d("SQLiteQuery", "getDuaList: Exception :", exception);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recordList;
    }

    /**
     * Searches one hadeeth collection, chosen by comparing collectionName with the bukhari and
     * muslim string resources. The query text decides the form: "10-20" selects numbers 10 to 20
     * by integer value, and "12" or "12-" is a LIKE substring match on the number text, so "12"
     * also finds 112 and 1205. Plain text becomes an FTS MATCH on the translation, wrapped in
     * asterisks. Anything else, such as a mix of digits and letters, returns null.
     */
    public List<OptionalQuad> searchHadeeth(Context context, String query, String collectionName) {
        String searchQuery = "";
        if (collectionName.equals(context.getResources().getString(R.string.bukhari))) {
            if (isNumberRange(query)) {
                String[] range = query.split("-");
                String minHadeeth = range[0];
                String maxHadeeth = range[1];
                // isNumberRange has confirmed that both bounds are digits, and they go into the
                // SQL unquoted. BETWEEN is inclusive, and CAST makes the comparison numeric, so 9
                // falls inside 5-10, which it would not as text.
                searchQuery = "SELECT * FROM bukhari WHERE CAST(hadeethNumber AS INTEGER) BETWEEN " + minHadeeth + " AND " + maxHadeeth;
                return readHadeethResults(context, searchQuery);
            } else if (isAllDigits(query) || isNumberDash(query)) {
                query = "%" + query + "%";
                searchQuery = "SELECT * FROM bukhari WHERE hadeethNumber LIKE '" + query + "'";
                return readHadeethResults(context, searchQuery);
            } else if (isPlainSearchText(query)) {
                // The term has passed isPlainSearchText, so it holds only letters, spaces and
                // characters from U+0080 to U+9FFF before it is placed inside the quoted MATCH
                // literal. This try also covers rawQuery, which sits outside the try in
                // readHadeethResults, so an FTS syntax error ends as null instead of reaching the
                // caller.
                try {
                    query = "*" + query + "*";
                    searchQuery = "SELECT * FROM bukhari WHERE hadeethTranslation MATCH '" + query + "' ORDER BY CAST(hadeethNumber AS INTEGER) ASC";
                    return readHadeethResults(context, searchQuery);
                } catch (Exception exp) {
                    return null;
                }
            } else {
                return null;
            }
        } else if (collectionName.equals(context.getResources().getString(R.string.muslim))) {
            if (isNumberRange(query)) {
                String[] range = query.split("-");
                String minHadeeth = range[0];
                String maxHadeeth = range[1];
                searchQuery = "SELECT * FROM muslim  WHERE CAST(hadeethNumber AS INTEGER) BETWEEN " + minHadeeth + " AND " + maxHadeeth;
                return readHadeethResults(context, searchQuery);
            } else if (isAllDigits(query) || isNumberDash(query)) {
                query = "%" + query + "%";
                // Unlike the Bukhari digit branch, this one orders by hadeethNumber as text, so
                // "10" sorts before "9".
                searchQuery = "SELECT * FROM muslim  WHERE hadeethNumber LIKE '" + query + "'ORDER BY hadeethNumber" + "";
                return readHadeethResults(context, searchQuery);
            } else if (isPlainSearchText(query)) {
                try {
                    query = "*" + query + "*";
                    searchQuery = "SELECT * FROM muslim  WHERE hadeethTranslation MATCH '" + query + "' ORDER BY CAST(hadeethNumber AS INTEGER) ASC";
                    return readHadeethResults(context, searchQuery);
                } catch (Exception exp) {
                    return null;
                }
            } else {
                return null;
            }
        }
        // Reached only when collectionName matches neither resource, with searchQuery still empty.
        return readHadeethResults(context, searchQuery);
    }

    /**
     * Runs searchQuery on the database field and maps each row to OptionalQuad(hadeethNumber,
     * reporter, hadeethTranslation, chapter), an argument order that differs from the order the
     * columns are read. rawQuery sits before the try, so its exceptions go to the caller;
     * exceptions while reading rows are logged and produce null.
     */
    private List<OptionalQuad> readHadeethResults(Context context, String searchQuery) {
        Cursor cursor = database.rawQuery(searchQuery, null);
        int count = cursor.getCount();
        List<OptionalQuad> records = new ArrayList<>();
        String hadeethNumberTable = "hadeethNumber";
        String chapterTitleTable = "chapter";
        String reporterTable = "reporter";
        String hadeethTextTable = "hadeethTranslation";
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String hadeethNumber = cursor.getString(cursor.getColumnIndex(hadeethNumberTable));
                String chapter = cursor.getString(cursor.getColumnIndex(chapterTitleTable));
                String hadeethText = cursor.getString(cursor.getColumnIndex(hadeethTextTable));
                String reporter = cursor.getString(cursor.getColumnIndex(reporterTable));
                OptionalQuad result = new OptionalQuad(hadeethNumber, reporter, hadeethText, chapter);
                records.add(result);
            }
            return records;
        } catch (Exception exp) {
            Log.d("SQLiteQuery", "getSearchedResult: ", exp);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Searches the Tamil translation, the Arabic Quran or, for any other collectionName, the
     * English search table. The branches read the term the same way: "2:255" is an exact surah and
     * verse lookup, and "2" or "2:" is an FTS MATCH whose string starts with the column filter
     * suraNumber:. Plain text is a wildcard MATCH, and anything else gives null. Results go
     * through readSearchResults with that table's text column.
     */
    public List<OptionalQuad> searchTranslation(Context context, String searchTerm, String collectionName) {
        String searchQuery = "";
        if (collectionName.equals(context.getResources().getString(R.string.tamil))) {
            if (isVerseReference(searchTerm)) {
                String[] range = searchTerm.split(":");
                String suraNumber = range[0];
                String verseNumber = range[1];
                // Both parts are digits, so "2:255" becomes suraNumber='2' AND verseNumber='255';
                // the ORDER BY matters only when several rows share that pair.
                searchQuery = "SELECT * FROM translation WHERE suraNumber='" + suraNumber + "' AND verseNumber='" + verseNumber + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC;";
                return readSearchResults(searchQuery, "translationText");
            } else if (isAllDigits(searchTerm) || isNumberColon(searchTerm))
            {
                searchQuery = "SELECT * FROM translation WHERE translationText MATCH 'suraNumber:" + searchTerm + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC";
                return readSearchResults(searchQuery, "translationText");
            } else if (isPlainSearchText(searchTerm)) {
                try {
                    // The Tamil branch appends "*" only at the end, a prefix search, while the
                    // Quran and English branches below wrap the term in asterisks on both sides.
                    searchTerm = searchTerm + "*";
                    searchQuery = "SELECT * FROM translation WHERE translationText MATCH '" + searchTerm + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC";
                    return readSearchResults(searchQuery, "translationText");
                } catch (Exception exp) {
                    return null;
                }
            } else {
                return null;
            }
        } else if (collectionName.equals(context.getResources().getString(R.string.mquran))) {
            if (isVerseReference(searchTerm)) {
                String[] verseReference = searchTerm.split(":");
                searchQuery = "SELECT * FROM quran WHERE suraNumber='" + verseReference[0] + "' AND verseNumber='" + verseReference[1] + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC;";
                return readSearchResults(searchQuery, "quranText");
            } else if (isAllDigits(searchTerm) || isNumberColon(searchTerm))
            {
                searchQuery = "SELECT * FROM quran WHERE suraNumber MATCH 'suraNumber:" + searchTerm + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC";
                return readSearchResults(searchQuery, "quranText");
            } else if (isPlainSearchText(searchTerm)) {
                try {
                    searchTerm = "*" + searchTerm + "*";
                    searchQuery = "SELECT * FROM quran WHERE quranText MATCH '" + searchTerm + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC";
                    return readSearchResults(searchQuery, "quranText");
                } catch (Exception exp) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            // English
            if (isVerseReference(searchTerm)) {
                String[] range = searchTerm.split(":");
                String suraNumber = range[0];
                String verseNumber = range[1];
                searchQuery = "SELECT * FROM englishsearch WHERE suraNumber='" + suraNumber + "' AND verseNumber='" + verseNumber + "' ORDER BY CAST(suraNumber AS INTEGER) ASC, CAST (verseNumber AS INTEGER) ASC;";
                return readSearchResults(searchQuery, "translationText");
            } else if (isAllDigits(searchTerm) || isNumberColon(searchTerm))
            {
                // Both English MATCH queries order by surah number alone, while the Tamil and
                // Quran queries also order by verse number.
                searchQuery = "SELECT * FROM englishsearch WHERE suraNumber MATCH 'suraNumber:" + searchTerm + "' ORDER BY CAST(suraNumber AS INTEGER)";
                return readSearchResults(searchQuery, "translationText");
            } else if (isPlainSearchText(searchTerm)) {
                try {
                    searchTerm = "*" + searchTerm + "*";
                    searchQuery = "SELECT * FROM englishsearch WHERE translationText MATCH '" + searchTerm + "' ORDER BY CAST(suraNumber AS INTEGER)";
                    return readSearchResults(searchQuery, "translationText");
                } catch (Exception exp) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * keyword names the column holding the verse text, translationText or quranText, which is read
     * alongside suraNumber and verseNumber into the three-argument OptionalQuad. rawQuery is
     * outside the try, so an invalid MATCH reaches the caller's try, while errors while reading
     * rows return null.
     */
    private List<OptionalQuad> readSearchResults(String searchQuery, String keyword) {
        Cursor cursor = database.rawQuery(searchQuery, null);
        int count = cursor.getCount();
        List<OptionalQuad> records = new ArrayList<>();
        String suranumberTable = "suraNumber";
        String versenumberTable = "verseNumber";
        String textTable = keyword;
        try {
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                String suranumber = cursor.getString(cursor.getColumnIndex(suranumberTable));
                String versenumber = cursor.getString(cursor.getColumnIndex(versenumberTable));
                String text = cursor.getString(cursor.getColumnIndex(textTable));
                OptionalQuad searchResult = new OptionalQuad(suranumber, versenumber, text);
                records.add(searchResult);
            }
        } catch (Exception exp) {
            Log.d("SQLiteQuery", "getSearchedResult: ", exp);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * Null or empty input gives false. Character.isDigit also accepts other Unicode decimal
     * digits, so Arabic-Indic digits count as digits and take the number branches of the search
     * methods.
     */
    public static boolean isAllDigits(String text) {
        if (text != null && text.length() != 0) {
            for (char character : text.toCharArray()) {
                if (!Character.isDigit(character)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tests each char against the ARABIC Unicode block only, U+0600 to U+06FF. Characters from the
     * Arabic Supplement or presentation-form blocks do not count, and an empty string gives false.
     */
    public static boolean containsArabic(String text) {
        for (char character : text.toCharArray()) {
            if (Character.UnicodeBlock.of(character) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    // letters, spaces and non-ASCII characters only
    public static boolean isPlainSearchText(String text) {
        // The range U+0080 to U+9FFF covers Tamil and Arabic letters, but digits, apostrophes and
        // other ASCII punctuation are excluded. Because of the star, the empty string also
        // matches, so an empty term reaches the text branches. The pattern is compiled anew on
        // each call.
        return Pattern.compile("[a-zA-Z \\u0080-\\u9fff]*+").matcher(text).matches();
    }

    /**
     * String.matches tests the whole string, so "10-20" passes while "10-20-30" and " 10-20" do
     * not.
     */
    private static boolean isNumberRange(String text) {
        return text.matches("\\d+-\\d+");
    }

    /**
     * Digits followed by one trailing dash, such as "12-"; "12" alone fails here and is caught by
     * isAllDigits instead.
     */
    private static boolean isNumberDash(String text) {
        return text.matches("\\d+-");
    }

    /**
     * "2:" passes and "2:5" fails; "2:5" is handled by isVerseReference, which the callers test
     * first.
     */
    private static boolean isNumberColon(String text) {
        return text.matches("\\d+:");
    }

    /**
     * Two runs of ASCII digits joined by a colon, such as "2:255"; by default, \d in a Java regex
     * matches only 0 to 9.
     */
    private static boolean isVerseReference(String text) {
        return text.matches("\\d+:\\d+");
    }
}
