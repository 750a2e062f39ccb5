/*
 * Drives the home tab of FeatureActivity under Robolectric: the verse search with its three
 * scopes, the one-time copy of the bundled databases, the index menu and the navigation drawer.
 * Each test starts FeatureActivity and idles the main looper so posted work finishes. It then
 * reads views, or reads the intents the app started through shadowOf(app).getNextStartedActivity.
 * That queue lasts for the whole test, so each check takes the intent started by the click just
 * before it. RecyclerView rows are bound only after a measure and layout, which row performs
 * before every read or click.
 */
package com.dravelor.tq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The 18 database files expected in the app's database directory after the first start;
     * firstRunCopiesTheAssetDatabasesOnce checks each of them.
     */
    private static final String[] ASSET_DATABASES = {"tamil_translation_share.db", "englishsaheehint.sqlite", "dua.db",
            "transsearchdb.sqlite", "arabicsearchdb.sqlite", "quranrecite.sqlite", "englishsaheehintsearch.sqlite",
            "englishhilali.sqlite", "tamil_transliteration.db", "english_transliteration.db", "words.sqlite",
            "baby_names.db", "baby_names_search.db", "widget_content.db", "learn.db", "learn_summary.db",
            "quranwbwtamil.db", "allah_names.db"};

    @Test
    public void searchListsMatchingVersesInEachScopeAndOpensTheVerse() {
        Activity activity = startHome();
        EditText search = activity.findViewById(R.id.et_search_home);
        ViewGroup scopes = activity.findViewById(R.id.segmentRadio);
        TextView count = activity.findViewById(R.id.tv_search_result);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // A touch-down at (1, 1) on the search field is what reveals the scope radio group checked
        // next.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.linear_radio_group)).getVisibility());

        // Tamil is the scope picked first
        search.setText("ஒளி");
        // Rows read as [chapter:verse] followed by the verse text; the count line reports how many
        // verses matched.
        assertEquals("தேடியவை 5 வசனங்களில் உள்ளது", count.getText().toString());
        assertEquals("[1:2] ஒளியை வழங்குபவருக்கே நன்றி.", rowText(list, 0));
        // A Tamil hit opens QuranWebViewActivity. The data extra is chapter plus the chapter
        // number, the title is the number, a dot, two spaces and the name from suraNames, and the
        // activity name extra is goto.
        clickRow(list, 0);
        Intent tamil = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranWebViewActivity.class.getName(), tamil.getComponent().getClassName());
        assertEquals("chapter1", tamil.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("1", tamil.getStringExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA));
        assertEquals("2", tamil.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
        assertEquals("1.  " + app.getResources().getStringArray(R.array.suraNames)[0],
                tamil.getStringExtra(QuranWebViewActivity.TITLE_EXTRA));
        assertEquals("goto", tamil.getStringExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA));

        // Arabic: the typed text is searched again in the scope tapped
        search.setText("النور");
        // Tapping scope 1 searches the already typed text again, now as Arabic, with no further
        // typing; 3 verses match and row 2 is chapter 2, verse 2.
        scopes.getChildAt(1).performClick();
        assertEquals("தேடியவை 3 வசனங்களில் உள்ளது", count.getText().toString());
        assertEquals("[2:2] هذا كتاب النور", rowText(list, 2));
        clickRow(list, 2);
        Intent arabic = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranWebViewActivity.class.getName(), arabic.getComponent().getClassName());
        assertEquals("chapter2", arabic.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("2", arabic.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));

        // Here the scope is picked before typing, so the search that setText triggers runs in the
        // English scope.
        scopes.getChildAt(2).performClick();
        search.setText("light");
        assertEquals("தேடியவை 5 வசனங்களில் உள்ளது", count.getText().toString());
        assertEquals("[114:4] Light after the darkness.", rowText(list, 4));
        clickRow(list, 4);
        // English hits go to QuranArabicActivity, with the chapter and verse under their own extra
        // keys, not to QuranWebViewActivity.
        Intent english = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranArabicActivity.class.getName(), english.getComponent().getClassName());
        assertEquals("114", english.getStringExtra("english_surah_number"));
        assertEquals("4", english.getStringExtra("english_verse_number"));

        // No match: the count says none and the list is empty
        search.setText("mountain");
        // With no match the count line still shows, reporting zero, and the adapter is empty.
        assertEquals("தேடியவை 0 வசனங்களில் உள்ளது", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        // Empty query: neither the count nor the list shows
        search.setText("  ");
        // A query of only spaces counts as empty, so the count and the list are both hidden rather
        // than showing zero.
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void firstRunCopiesTheAssetDatabasesOnce() {
        // The first start must leave every file present and non-empty.
        startHome();
        for (String name : ASSET_DATABASES) {
            assertTrue(name, app.getDatabasePath(name).length() > 0);
        }
        // Marks each copy; a copy made again from the asset would lose the mark.
        for (String name : ASSET_DATABASES) {
            // NO_LOCALIZED_COLLATORS keeps SQLiteDatabase from setting up locale collation on
            // these files. The added table is a mark that survives only if the file is not copied
            // over again.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.execSQL("CREATE TABLE copy_mark (id INTEGER)");
            db.close();
        }

        // The second start runs with the storage permissions granted, and the search below uses
        // the English scope; neither may replace a file that was already copied.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = startHome();
        EditText search = activity.findViewById(R.id.et_search_home);
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        search.setText("ஒளி");
        ((ViewGroup) activity.findViewById(R.id.segmentRadio)).getChildAt(2).performClick();

        for (String name : ASSET_DATABASES) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Counts the schema entries named copy_mark; 1 means the file is still the one marked
            // after the first start.
            long marks = android.database.DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'copy_mark'");
            db.close();
            assertEquals(name, 1, marks);
        }
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        Activity activity = startHome();
        RecyclerView menu = activity.findViewById(R.id.recycler_view);
        String[] titles = app.getResources().getStringArray(R.array.indexNames);
        // The four screens in menu order; the adapter must have exactly this many rows.
        Class<?>[] screens = {WebViewActivity.class, KalaiSorkalActivity.class, PorulAttavanaiActivity.class,
                VilakkaKuripuActivity.class};
        assertEquals(screens.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(titles[i], rowText(menu, i));
            clickRow(menu, i);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Starting each screen with the exact intent the menu sent checks that its extras are
            // enough for the screen not to finish right away.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertTrue(screens[i].getName(), !screen.isFinishing());
        }
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the activities started while FeatureActivity was set up, so each
        // getNextStartedActivity below returns the one that the menu item started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Object[][] entries = {
                {R.id.word_quran, WordByWordQuranActivity.class}, {R.id.quran_arabic, QuranArabicActivity.class},
                {R.id.allah_names, AllahNameActivity.class}, {R.id.qirath, QirathActivity.class},
                {R.id.dua, DuaActivity.class}, {R.id.books, BooksActivity.class},
                {R.id.prayerTracker, PersonalTrackingActivity.class}, {R.id.learn_to_pray, LearnToPrayActivity.class},
                {R.id.learning, LearningItemActivity.class}, {R.id.calendar, CalendarActivity.class},
                {R.id.baby_names, BabyNamesActivity.class}, {R.id.todays_dashboard, TodayCardsDashBoardActivity.class},
                {R.id.dashboard, DashboardActivity.class}, {R.id.goTo, GoToActivity.class},
                {R.id.settings, SettingsActivity.class}, {R.id.userReviews, UserFeedbackActivity.class},
                {R.id.business, BusinessActivity.class}, {R.id.contact_us, ContactUsActivity.class},
                {R.id.about, AboutActivity.class}};
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (Object[] entry : entries) {
            // Fires each item as if tapped; each must start its own activity, checked in the order
            // of entries.
            menu.performIdentifierAction((Integer) entry[0], 0);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }

        // Share starts a chooser that wraps an ACTION_SEND intent carrying share_content as its
        // text.
        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
        // 19 entries plus share make 20, so the drawer holds no item that these checks miss.
        assertEquals(entries.length + 1, menu.size());
    }

    private Activity startHome() {
        Activity activity = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        // Idling lets the work posted during setup finish before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 4000 pixels give the list a known size. The tall height lets rows
        // as far down as position 4 be laid out, because findViewHolderForAdapterPosition returns
        // null for any row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        TextView text = row.findViewById(R.id.search_text_view);
        // Search rows carry their text in search_text_view and menu rows in text_view, so the
        // second id is tried when the first is absent.
        if (text == null) text = row.findViewById(R.id.text_view);
        return text.getText().toString();
    }

    private static void clickRow(RecyclerView list, int position) {
        // Lays the list out again before clicking, so the row's view holder is bound.
        row(list, position).performClick();
    }
}
