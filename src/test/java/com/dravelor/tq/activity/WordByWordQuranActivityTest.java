/*
 * Opens surahs from the word-by-word list and checks their verse rows in Tamil and then in
 * English, with the word-language tab deciding which. openSurah scrolls to a zero-based surah
 * position, taps it and builds QuranWordsActivity from the intent that tap starts, so position 35
 * opens surah 36. A word's sheet plays that word's recitation through the app-wide player and
 * shares it as an image card. The Go sheet in juz mode opens the surah at the verse where the
 * chosen juz starts.
 */
package com.dravelor.tq.activity;

import static com.dravelor.tq.activity.QuranArabicActivityTest.shownRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.picker.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import app.bookmark.WordPrefs;

@RunWith(RobolectricTestRunner.class)
public class WordByWordQuranActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * scrollToPositionWithOffset puts the row at the top, and shownRows lays the list out so that
     * findViewByPosition finds it.
     */
    private QuranWordsActivity openSurah(WordByWordQuranActivity list, int position) {
        RecyclerView surahs = list.findViewById(R.id.recycler_view_word_quran);
        ((androidx.recyclerview.widget.LinearLayoutManager) surahs.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        shownRows(surahs);
        surahs.getLayoutManager().findViewByPosition(position).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranWordsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QuranWordsActivity.class, started).setup().get();
    }

    @Test
    public void aSurahOpensWithTheWordsOfEachVerseInTamilOrEnglish() {
        WordByWordQuranActivity list = Robolectric.buildActivity(WordByWordQuranActivity.class).setup().get();
        // Before any tab is chosen, the stored word language is Tamil.
        assertEquals(app.getString(R.string.tamil), WordPrefs.getWord(app));
        assertEquals(114, ((RecyclerView) list.findViewById(R.id.recycler_view_word_quran)).getAdapter().getItemCount());

        QuranWordsActivity tamil = openSurah(list, 35);
        List<String> rows = shownRows(tamil.findViewById(R.id.quran_word_recyclerview));
        // 83 rows, one per verse of surah 36.
        assertEquals(83, ((RecyclerView) tamil.findViewById(R.id.quran_word_recyclerview)).getAdapter().getItemCount());
        assertTrue(rows.get(0), rows.get(0).contains("كلمة 1 | சொல் 1 (36:1)"));

        ViewGroup tabs = list.findViewById(R.id.wordquran_segmentRadio);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        assertEquals(app.getString(R.string.english), WordPrefs.getWord(app));
        QuranWordsActivity english = openSurah(list, 113);
        RecyclerView verses = english.findViewById(R.id.quran_word_recyclerview);
        rows = shownRows(verses);
        // Position 113 is surah 114, with six verses.
        assertEquals(6, verses.getAdapter().getItemCount());
        assertTrue(rows.get(0), rows.get(0).contains("قل | qul | say"));
        assertTrue(rows.get(0), rows.get(0).endsWith("[114:1] Say: we seek safety."));

        // a word opens its sheet: its recitation plays, and it is shared as an image card
        ViewGroup words = verses.getChildAt(0).findViewById(R.id.flow_word_by_word);
        // Word audio is named by zero-padded surah, verse and word numbers: surah 114, verse 1,
        // word 1 gives 114_001_001. The shadow gives it a 1000 ms duration.
        String url = "https://verses.quran.com/wbw/114_001_001.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        words.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quranword_playaudio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = com.dravelor.tq.application.TamilQuran.getMediaPlayer();
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // The sheet is opened again because the play tap left the previous one behind.
        words.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quranword_share).performClick();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), card.getComponent().getClassName());
        // The shared card carries the Arabic word in wordQuranBodyTwoKey.
        assertEquals("قل", card.getStringExtra(ImageSharingActivity.wordQuranBodyTwoKey));
        ImageSharingActivity image = Robolectric.buildActivity(ImageSharingActivity.class, card).setup().get();
        // The built image screen shows the verse reference in its English form.
        assertTrue(QuranArabicActivityTest.texts(image.getWindow().getDecorView()).contains("[Al Qur'an 114:1]"));
    }

    @Test
    public void goInJuzModeOpensTheSurahAtTheVerseWhereThatJuzStarts() {
        WordByWordQuranActivity list = Robolectric.buildActivity(WordByWordQuranActivity.class).setup().get();
        // In the Go sheet, tab 1 switches to juz mode and picker position 1 chooses the second
        // juz.
        list.findViewById(R.id.word_quran_go).performClick();
        Dialog go = ShadowDialog.getLatestDialog();
        ((RadioButton) ((ViewGroup) go.findViewById(R.id.bottomsheet_segmentRadio)).getChildAt(1)).setChecked(true);
        ((PickerView) go.findViewById(R.id.pickerView_juzz)).setSelectedItemPosition(1);
        go.findViewById(R.id.ib_bottomsheet_go).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        // The second juz starts in surah 2, which the intent passes as the string "2".
        assertEquals("2", started.getStringExtra(QuranWordsActivity.POSITION_EXTRA));
        QuranWordsActivity words = Robolectric.buildActivity(QuranWordsActivity.class, started).setup().get();
        // The jump to the juz's first verse happens after setup, so 2 seconds of looper time let
        // it finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> rows = shownRows(words.findViewById(R.id.quran_word_recyclerview));
        // The first shown row is verse 142 of surah 2, where the second juz begins.
        assertTrue(rows.get(0), rows.get(0).startsWith("வசனம் 142 "));
    }
}
