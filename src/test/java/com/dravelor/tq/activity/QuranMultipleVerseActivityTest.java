/*
 * Follows a verse from the Arabic reader to the multi-language screen and on to image sharing. The
 * test opens the reader with translation 0, waits for all 114 sections, taps verse 2:3 and uses
 * the sheet's share button, then builds the started activity from the captured intent so it
 * receives the same extras. It checks the text and verse label on each language tab, picks another
 * verse with the wheel pickers, and checks the extras handed to ImageSharingActivity and what that
 * screen then shows.
 */
package com.dravelor.tq.activity;

import static com.dravelor.tq.activity.QuranArabicActivityTest.idleUntil;
import static com.dravelor.tq.activity.QuranArabicActivityTest.shownRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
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

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class QuranMultipleVerseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVerseFromTheArabicReaderShowsInThreeLanguagesAndGoesToTheImageCard() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_translation), "0").commit();
        QuranArabicActivity reader = Robolectric.buildActivity(QuranArabicActivity.class).setup().get();
        RecyclerView list = reader.findViewById(R.id.quran_arabic_recyclerview);
        idleUntil(() -> list.getAdapter() != null && ((SectionedRecyclerViewAdapter) list.getAdapter()).getSectionCount() == 114);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(12, 0); // 2:3
        // Called only to lay the list out, so that child 0 exists at the new scroll position.
        shownRows(list);
        list.getChildAt(0).findViewById(R.id.quran_arabic_card_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_translation_multi_verse).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranMultipleVerseActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent passes the verse extras the reader put in it.
        QuranMultipleVerseActivity screen = Robolectric.buildActivity(QuranMultipleVerseActivity.class, started).setup().get();
        TextView content = screen.findViewById(R.id.textViewContent);
        TextView verseNo = screen.findViewById(R.id.textViewVerseNo);
        // The screen opens on its first tab, with the label in that tab's language.
        assertEquals("இரவில் பொறுமையாக இருக்கும் ஒரு சமூகம்.", content.getText().toString());
        assertEquals("[அல்குர்ஆன் 2:3]", verseNo.getText().toString());

        ViewGroup tabs = screen.findViewById(R.id.quran_multiple_segmentRadio);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        assertEquals("قوم يصبرون ليلا", content.getText().toString());
        assertEquals("[Al Qur'an 2:3]", verseNo.getText().toString());
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        assertEquals("A people who are patient at night.", content.getText().toString());

        // another verse from the pickers
        com.dravelor.tq.picker.DivisionPickerView pickers = screen.findViewById(R.id.divisionPicker_athiyayam);
        // Picker positions start at 0: 35 selects surah 36 and 11 selects verse 12.
        pickers.getProvincePicker().setSelectedItemPosition(35);
        pickers.getCityPicker().setSelectedItemPosition(11);
        // Lets selection callbacks posted to the main looper update the content before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Placeholder text of verse 36:12.", content.getText().toString());
        assertEquals("[Al Qur'an 36:12]", verseNo.getText().toString());

        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        screen.findViewById(R.id.ib_image_go).performClick();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("نص تجريبي للآية 36:12", card.getStringExtra(ImageSharingActivity.quranMultiVerseBodyKey));
        assertEquals("[Al Qur'an 36:12]", card.getStringExtra(ImageSharingActivity.quranMultiVerseNoKey));
        assertEquals("image_arabic", card.getStringExtra(ImageSharingActivity.imageLanguageKey));
        ImageSharingActivity image = Robolectric.buildActivity(ImageSharingActivity.class, card).setup().get();
        // Checks that the image screen renders the body extra somewhere in its window.
        assertTrue(QuranArabicActivityTest.texts(image.getWindow().getDecorView()).contains("نص تجريبي للآية 36:12"));
    }
}
