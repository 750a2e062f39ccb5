/*
 * Plays per-verse recitation in the Arabic and translation readers against Robolectric's
 * MediaPlayer shadow. Each expected URL is the reader's getQirathUrl base plus a file named by
 * zero-padded three-digit surah and verse numbers: surah 2 verse 3 is 002003.mp3, and verse 000
 * stands for the surah's start. A URL must be registered through media before playback, or the
 * shadow has nothing to prepare. The player is the app-wide one, so its state carries across the
 * steps of a test.
 */
package com.dravelor.tq.activity;

import static com.dravelor.tq.activity.QuranArabicActivityTest.open;
import static com.dravelor.tq.activity.QuranArabicActivityTest.scrollTo;
import static com.dravelor.tq.activity.QuranArabicActivityTest.shownRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Per-verse recitation in the two readers: each verse streams from the chosen verse reciter's URL. */
@RunWith(RobolectricTestRunner.class)
public class VerseRecitationTest {

    /** The app's one player (TamilQuran's), refusing calls in a wrong state as a phone's does. */
    private static MediaPlayer player() {
        MediaPlayer player = TamilQuran.getMediaPlayer();
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return player;
    }

    private static void media(String url) {
        // The shadow gives the file a 5000 ms duration and no preparation delay, so playback
        // completes after 5 seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static void assertPlaying(MediaPlayer player, String url) {
        // Prepare and start are posted to the main looper, so they run before the source and state
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theArabicReaderRecitesATappedVerseAndPauses() throws Exception {
        QuranArabicActivity activity = open("0");
        RecyclerView list = activity.findViewById(R.id.quran_arabic_recyclerview);
        MediaPlayer player = player();
        String url = activity.getQirathUrl(activity) + "/002003.mp3";
        media(url);

        scrollTo(list, 12); // surah 2 verse 3
        shownRows(list);
        // After the scroll, child 0 is the row for 2:3 and child 1 the row for 2:4.
        list.getChildAt(0).findViewById(R.id.quran_arabic_card_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.play_qirath).performClick();
        assertPlaying(player, url);

        // The play/pause control is visible once a verse plays; each click toggles the same
        // player.
        View playPause = activity.findViewById(R.id.quran_arabic_qirath);
        assertEquals(View.VISIBLE, playPause.getVisibility());
        playPause.performClick();
        assertFalse(player.isPlaying());
        playPause.performClick();
        assertTrue(player.isPlaying());

        // the next verse's Play while this one plays
        media(activity.getQirathUrl(activity) + "/002004.mp3");
        // Play on another verse while one is playing switches the player to the new file.
        list.getChildAt(1).findViewById(R.id.quran_arabic_card_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.play_qirath).performClick();
        assertPlaying(player, activity.getQirathUrl(activity) + "/002004.mp3");
    }

    @Test
    public void theTranslationReaderRecitesTheSurahFromItsStartAndAVerseFromItsPopup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuranWebViewActivity.class)
                .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter2")
                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, "2")
                .putExtra(QuranWebViewActivity.TITLE_EXTRA, "2.  Al-Baqarah");
        QuranWebViewActivity reader = Robolectric.buildActivity(QuranWebViewActivity.class, intent).setup().get();
        MediaPlayer player = player();
        String base = reader.getQirathUrl(reader);
        media(base + "/002000.mp3");
        media(base + "/002004.mp3");

        // The surah play button starts the surah from verse 000, pauses on the second click and
        // resumes the same file on the third.
        reader.findViewById(R.id.quran_play).performClick();
        assertPlaying(player, base + "/002000.mp3");
        reader.findViewById(R.id.quran_play).performClick();
        assertFalse(player.isPlaying());
        reader.findViewById(R.id.quran_play).performClick();
        assertPlaying(player, base + "/002000.mp3");

        // a verse link's popup offers Play
        reader.openVerse(reader, 2, 4, "2.  Al-Baqarah");
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertPlaying(player, base + "/002004.mp3");

        // "Play Next Surah" ends after the last verse of the last surah
        PreferenceManager.getDefaultSharedPreferences(reader).edit()
                .putString(reader.getString(R.string.key_surah_completion), "Play Next Surah").commit();
        media(base + "/114006.mp3");
        reader.openVerse(reader, 114, 6, "114. An-Nas");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertPlaying(player, base + "/114006.mp3");
        // 5 seconds is the file's full duration; with no surah after 114, the player stops instead
        // of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(player.isPlaying());
    }
}
