/*
 * Drives the recitation screen end to end against a real service instance. The service is created
 * directly and its binder is registered with the shadow application, so the screen's bindService
 * connects to that same object and the test can query isPlaying and the surah number. Each audio
 * URL is registered with ShadowMediaPlayer before it is played. The test taps a surah row, checks
 * the saved playback preferences and the foreground notification, toggles playback from the screen
 * and from the notification's actions, switches the reciter in a dialog, then stops playback by
 * broadcast and plays again.
 */
package com.dravelor.tq.activity;

import static com.dravelor.tq.activity.QuranArabicActivityTest.shownRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.receiver.QirathNotificationReciver;
import com.dravelor.tq.services.QirathNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.bookmark.PlaybackPrefs;
import app.bookmark.ReciterPrefs;
import app.prayer.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class QirathActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void media(String url) {
        // Registers a 60,000 ms duration and no preparation delay for the URL; the shadow player
        // has no media info for a source that was never registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as service connection callbacks and
        // player events, so the asserts that follow see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedSurahPlaysFromTheReciterWithItsNotificationAndControls() throws Exception {
        // the host runs the service in this process, as the phone does, and hands its binder to the screen
        QirathNotificationService service = Robolectric.buildService(QirathNotificationService.class).create().get();
        // Without this mapping, bindService under Robolectric would not connect the screen to this
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QirathNotificationService.class), service.onBind(null));
        String mishary = "http://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee";
        media(mishary + "/002.mp3");
        media(mishary + "/003.mp3");
        media("http://download.quranicaudio.com/quran/abdurrahmaan_as-sudays/001.mp3");

        QirathActivity screen = Robolectric.buildActivity(QirathActivity.class).setup().get();
        idle();
        // Setting the screen up starts the service, and the shadow records that start in order.
        assertEquals(QirathNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TextView reciter = screen.findViewById(R.id.tv_reciter_name);
        assertEquals("Mishary Rashid Alafasy", reciter.getText().toString());
        RecyclerView surahs = screen.findViewById(R.id.recycler_view_qirath);
        assertEquals(114, surahs.getAdapter().getItemCount());

        // Called for its layout side effect: it measures and lays out the list so that row views
        // exist for findViewByPosition.
        shownRows(surahs);
        // Row position 1 is the second surah, so the saved position is 2 because surahs are
        // numbered from 1.
        surahs.getLayoutManager().findViewByPosition(1).findViewById(R.id.qirath_card_view).performClick();
        idle();
        assertTrue(service.isPlaying());
        assertEquals(2, PlaybackPrefs.getPosition());
        assertTrue(PlaybackPrefs.isSongPlaying());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The title is "number. name", with the name taken from suraNames at index number - 1.
        assertEquals("2. " + app.getResources().getStringArray(R.array.suraNames)[1],
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mishary Rashid Alafasy", notification.extras.getString(Notification.EXTRA_TEXT));

        View playPause = screen.findViewById(R.id.qirath_play);
        assertEquals(View.VISIBLE, playPause.getVisibility());
        playPause.performClick();
        assertFalse(service.isPlaying());
        playPause.performClick();
        assertTrue(service.isPlaying());

        // the notification's pause and next buttons, through QirathNotificationReciver
        notification.actions[1].actionIntent.send();
        idle();
        assertFalse(service.isPlaying());
        shadowOf(service).getLastForegroundNotification().actions[2].actionIntent.send();
        idle();
        assertTrue(service.isPlaying());
        // Skipping ahead from surah 2 lands on surah 3, and the notification is reposted with the
        // new title.
        assertEquals(3, service.getSurahNumber());
        assertEquals("3. " + app.getResources().getStringArray(R.array.suraNames)[2],
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        // the reciter sheet: another reciter starts again from the first surah
        screen.findViewById(R.id.qirath_reciter).performClick();
        RecyclerView reciters = ShadowDialog.getLatestDialog().findViewById(R.id.rv_reciter);
        shownRows(reciters);
        // The reciter at position 0 is saved as index 0; choosing it restarts playback at surah 1.
        reciters.getLayoutManager().findViewByPosition(0).findViewById(R.id.radio_button).performClick();
        idle();
        assertEquals(0, ReciterPrefs.getReciter(app));
        assertEquals("Abdurrahman As-Sudais", reciter.getText().toString());
        assertEquals(1, service.getSurahNumber());
        assertTrue(service.isPlaying());

        // a verse reader stops this recitation while the screen stays bound; a tapped surah plays again
        app.sendBroadcast(new Intent(app, QirathNotificationReciver.class).putExtra("send_data", AppConstants.extraStopQirath));
        idle();
        assertFalse(service.isPlaying());
        // Sudais's surah 2 is registered only now, because the new reciter's URLs are the ones
        // played from this point on.
        media("http://download.quranicaudio.com/quran/abdurrahmaan_as-sudays/002.mp3");
        surahs.getLayoutManager().findViewByPosition(1).findViewById(R.id.qirath_card_view).performClick();
        idle();
        assertTrue(service.isPlaying());
    }
}
