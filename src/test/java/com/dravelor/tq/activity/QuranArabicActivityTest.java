/*
 * Tests the Arabic reader and holds the static helpers that the other screen tests reuse. open
 * stores the translation choice, builds the activity and pumps the main looper until the sectioned
 * adapter holds 114 sections. shownRows lays a list out at a fixed 480x1600 and flattens each
 * row's visible text, and texts flattens a whole view tree. The tests check verse rows for each
 * translation setting, go-to by verse and by juz, saving and restoring the bookmark, and the
 * message shown when the review service cannot be bound.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bookmark.ArabicQuranPrefs;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class QuranArabicActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until done holds (the verses load on a background thread). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 3000 rounds with a 10 ms sleep each, roughly 30 seconds; it returns without
        // failing when done never holds, so the caller's asserts report the timeout.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the background work posted just before done turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each list row on screen, top first, " | " between the texts of one row. */
    static List<String> shownRows(RecyclerView list) {
        // Exact specs force a real layout pass, so the layout manager creates children for the
        // rows that fit in 1600 px from the current scroll position; only those rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        // With a vertical linear layout, child order is top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped together with their whole subtree, so hidden
        // labels never appear in the text.
        if (view.getVisibility() != View.VISIBLE) return;
        // The separator goes only between texts, so a row with one TextView yields its bare text;
        // any TextView subclass, such as an EditText, counts too.
        if (view instanceof TextView) out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static QuranArabicActivity open(String translationIndex) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so onCreate reads the chosen translation.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_translation), translationIndex).commit();
        QuranArabicActivity activity = Robolectric.buildActivity(QuranArabicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.quran_arabic_recyclerview);
        // 114 sections means every surah has loaded; the adapter is null until then, which is why
        // it is checked first.
        idleUntil(() -> list.getAdapter() != null && ((SectionedRecyclerViewAdapter) list.getAdapter()).getSectionCount() == 114);
        return activity;
    }

    /**
     * Puts the position at the top with no offset; this takes effect on the next layout, which
     * shownRows runs.
     */
    static void scrollTo(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    @Test
    public void eachSurahShowsItsArabicVersesWithTheChosenTranslation() throws Exception {
        // One expected first verse for each translation index 0 to 3; index 4, tested below, shows
        // no translation.
        String[] expectedVerse1 = {"[2:1] Letters at the beginning.", "[2:1] (These are) letters at the beginning.",
                "[2:1] Hurufun fil-bidayah", "[2:1] ஹுரூஃபுன் ஃபில்பிதாயஹ்"};
        for (int index = 0; index < 4; index++) {
            RecyclerView list = open(String.valueOf(index)).findViewById(R.id.quran_arabic_recyclerview);
            // Adapter positions 0 to 7 are surah 1's header and seven verses, so position 8 is
            // surah 2's header; rows then run header, opening line, 2:1 and so on, putting 2:5 at
            // row 6.
            scrollTo(list, 8); // surah 1: header + 7 verses, then surah 2's header
            List<String> rows = shownRows(list);
            assertEquals("البقرة", rows.get(0));
            // the opening line (verse 0) carries no verse number; each verse its own
            assertFalse(rows.get(1), rows.get(1).contains("["));
            // A verse row joins the Arabic text and its translation with the " | " separator from
            // collect.
            assertEquals("حروف في البداية | " + expectedVerse1[index], rows.get(2));
            assertTrue(rows.get(6), rows.get(6).contains("[2:5] "));
            assertTrue(rows.get(7), rows.get(7).contains("[2:6] "));
        }
        RecyclerView arabicOnly = open("4").findViewById(R.id.quran_arabic_recyclerview);
        List<String> rows = shownRows(arabicOnly);
        assertEquals("الفاتحة", rows.get(0));
        // With index 4 the rows hold only Arabic text, with no translation part.
        assertEquals("بداية بالسلام والرحمة", rows.get(1));
    }

    @Test
    public void goToJumpsToTheTypedVerseAndTheBookmarkBringsTheSavedVerseBack() throws Exception {
        QuranArabicActivity activity = open("0");
        RecyclerView list = activity.findViewById(R.id.quran_arabic_recyclerview);

        activity.findViewById(R.id.quran_arabic_bookmark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is found by walking all text under the coordinator layout, wherever it is
        // shown.
        assertTrue(texts(activity.findViewById(R.id.quran_arabic_coordinatorlayout)).contains("No BookMark Found"));

        activity.findViewById(R.id.quran_arabic_go).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verse_juz_number)).setText("36:12");
        dialog.findViewById(R.id.ib_bottomsheet_go).performClick();
        // The typed verse is moved to the top row of the list.
        assertEquals("نص تجريبي للآية 36:12 | [36:12] Placeholder text of verse 36:12.", shownRows(list).get(0));
        activity.findViewById(R.id.quran_arabic_go).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verse_juz_number)).setText("2:3");
        dialog.findViewById(R.id.ib_bottomsheet_go).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shownRows(list).get(0).endsWith("[2:3] A people who are patient at night."));

        // a verse's sheet saves it as the reading position
        list.getChildAt(0).findViewById(R.id.quran_arabic_card_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bookmark).performClick();
        String[] saved = ArabicQuranPrefs.getArabicQuranPosition(app);
        // Only the first two entries, surah and verse, are compared; the saved array may hold
        // more.
        assertArrayEquals(new String[]{"2", "3"}, new String[]{saved[0], saved[1]});

        // Scrolling back to the start first shows that the bookmark tap below moves the list
        // itself.
        scrollTo(list, 0);
        assertEquals("الفاتحة", shownRows(list).get(0));
        activity.findViewById(R.id.quran_arabic_bookmark).performClick();
        assertTrue(shownRows(list).get(0).endsWith("[2:3] A people who are patient at night."));
    }

    @Test
    public void goToByJuzOpensTheJuzsFirstVerse() throws Exception {
        // Juz 30 begins at 78:1.
        QuranArabicActivity activity = open("4");

        activity.findViewById(R.id.quran_arabic_go).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) ((ViewGroup) dialog.findViewById(R.id.bottomsheet_segmentRadio)).getChildAt(1)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.verse_juz_number)).setText("30");
        dialog.findViewById(R.id.ib_bottomsheet_go).performClick();
        // Translation 4 shows Arabic only, so the whole row is the verse text of 78:1.
        assertEquals("نص تجريبي للآية 78:1", shownRows(activity.findViewById(R.id.quran_arabic_recyclerview)).get(0));
    }

    @Test
    public void theReviewRequestFailsUnderTheHostAndTheReaderSaysSo() throws Exception {
        // no Play Store on the host: its review service can't be bound
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        QuranArabicActivity activity = open("0");
        // The failure is reported asynchronously, so the test waits for the text before asserting.
        idleUntil(() -> texts(activity.findViewById(R.id.quran_arabic_coordinatorlayout)).contains("Something Went Worng"));
        assertTrue(texts(activity.findViewById(R.id.quran_arabic_coordinatorlayout)).contains("Something Went Worng"));
    }

    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }
}
