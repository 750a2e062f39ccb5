/*
 * Plays recitations of the 114 surahs as a bound, foreground media service and mirrors its state
 * in a media-style notification. A client binds through LocalBinder, registers a PlaybackCallback,
 * sets the surah and calls loadAndPrepare. That builds a URL from the stored reciter and prepares
 * the one MediaPlayer asynchronously, and onPrepared starts it and posts the notification.
 * Notification buttons arrive as local "TRACKS" broadcasts handled by notificationReceiver, which
 * steps, pauses or stops and then redraws the notification. The surah and play state are written
 * to PlaybackPrefs as they change, and the playing flag picks the notification's icon.
 */
package com.dravelor.tq.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.QirathActivity;
import com.dravelor.tq.receiver.QirathNotificationReciver;

import app.bookmark.PlaybackPrefs;
import app.bookmark.ReciterPrefs;
import app.prayer.AppConstants;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class QirathNotificationService extends Service
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,Serializable {

    /**
     * One player is reused across surahs: loadAndPrepare resets it rather than creating a new one.
     * Only stopPlayback swaps in a fresh instance, and onDestroy and onTaskRemoved release it and
     * set it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created by the first showNotification and used only to supply a session token to the
     * MediaStyle; released in onDestroy.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Current surah, 1 to 114 once set; the 0 from onCreate means none is chosen yet.
     * setSurahNumber or a step method must run before showNotification, which indexes the surah
     * names with surahNumber - 1, as loadAndPrepare does for one reciter.
     */
    private int surahNumber = 0;

    private NotificationManager notificationManager;
    /**
     * Intended play state, not the player's own: the step methods set it true before preparation
     * finishes, so the notification already shows the pause icon while the next surah loads.
     */
    public boolean playing;


    private final IBinder binder = new LocalBinder();
    /**
     * Zero-pads surah numbers to three digits for file names, e.g. 7 becomes "007" and 114 stays
     * "114"; being static, it is shared by every instance.
     */
    private   static DecimalFormat numberFormat = new DecimalFormat("000");
    public QirathNotificationService() {
    }

    /**
     * A null ConnectivityManager or no active network both yield false; onCompletion uses the
     * result to choose between advancing and stopping.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Also fills notificationManager, which stays null until the first showNotification; the
     * O-and-above stop paths check it before cancelling. The channel id here must match the one
     * passed to the notification builder.
     */
    private void createChannel() {
        // Create the NotificationChannel
        notificationManager =
                (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; below that the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel servicedChannel = new NotificationChannel("3028", "TAMIL_QURAN_QIRATH", NotificationManager.IMPORTANCE_LOW);
            servicedChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            servicedChannel.enableLights(true);
            notificationManager.createNotificationChannel(servicedChannel);
        }
    }

    public int getSurahNumber(){
        return surahNumber;
    }

    /**
     * The four button intents share request code 0 but carry different actions, so each resolves
     * to its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes any already held. This one
     * serves as the delete intent, fired when the user dismisses the notification.
     */
    protected PendingIntent getStopIntent() {
        Intent intent = new Intent(getApplicationContext(), QirathNotificationReciver.class).setAction(AppConstants.actionStopForeground);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getNextIntent() {
        Intent intent = new Intent(getApplicationContext(), QirathNotificationReciver.class).setAction(AppConstants.actionNext);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getPlayPauseIntent() {
        Intent intent = new Intent(getApplicationContext(), QirathNotificationReciver.class).setAction(AppConstants.actionPlay);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getPreviousIntent() {
        Intent intent = new Intent(getApplicationContext(), QirathNotificationReciver.class).setAction(AppConstants.actionPrev);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Maps the stored reciter index to a remote folder, and loadAndPrepare appends the file name.
     * Any index without its own case, including 4, gets the default folder. The context parameter
     * is not read; the service itself is passed to ReciterPrefs.
     */
    public String getAudioBaseUrl(Context context) {
        switch (ReciterPrefs.getReciter(this)) {
            case 0:
                return "http://download.quranicaudio.com/quran/abdurrahmaan_as-sudays";
            case 1:
                return "http://download.quranicaudio.com/quran/abdullaah_basfar";
            case 2:
                return "http://download.quranicaudio.com/quran/alhusaynee_al3azazee_with_children";
            case 3:
                return "http://download.quranicaudio.com/quran/maher_256";
            case 5:
                return "https://download.quranicaudio.com/quran/mishaari_w_ibrahim_walk_si";
            case 6:
                return "https://download.quranicaudio.com/quran/muhammad_ayub_and_mikaal_waters";
            case 7:
                return "https://server6.mp3quran.net/kurdi/Rewayat-Hafs-A-n-Assem";
            case 8:
                return "http://download.quranicaudio.com/quran/sa3d_al-ghaamidi/complete";
            case 9:
                return "http://download.quranicaudio.com/quran/sahl_yaaseen";
            case 10:
                return "http://download.quranicaudio.com/quran/salaah_bukhaatir";
            case 11:
                return "http://download.quranicaudio.com/quran/sa3ood_al-shuraym";
            case 12:
                return "https://www.onlinepj.in/images/audio/2019/04/";
            case 13:
                return "https://www.onlinepj.in/images/audio/2019/09/";
            default:
                return "http://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee";
        }
    }



    /**
     * Must run on every new MediaPlayer, as in onCreate and stopPlayback, or the player lacks its
     * listeners and the partial wake lock that keeps the CPU running during screen-off playback.
     */
    public void setupMediaPlayer() {
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Returned from onBind, so an in-process client can call the service's public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public QirathNotificationService getService() {
            return QirathNotificationService.this;
        }
    }


    /**
     * Previous, play/pause and next fall through to showNotification, so the title and icon follow
     * the new state. The two stop actions and any unknown action return before it, and no
     * notification is redrawn.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getExtras().getString("actionname");

            if (actionName.equals(AppConstants.actionPrev)) {
                Log.d("QirathNotificationServi","PREV_ACTION, notification");
                playPreviousSurah();
                playing = true;
            }else if (actionName.equals(AppConstants.actionPlay)){
                Log.d("QirathNotificationServi","PLAY_ACTION, notification");
                // Toggles on the player's actual state rather than the playing flag. Only this
                // branch reports to onPlayStateChanged; previous and next report through the step
                // methods' own callbacks.
                if (isPlaying()){
                    playing=false;
                    pausePlayback();
                }else {

                    startPlayback();
                    playing = true;
                }
                if (callback!=null){
                    callback.onPlayStateChanged(playing);
                }

            }else if (actionName.equals(AppConstants.actionNext)){
                Log.d("QirathNotificationServi","NEXT_ACTION, notification");
                playNextSurah();
                playing = true;

            }else if (actionName.equals(AppConstants.actionStopForeground)){
                // This is used for notification to stop Qirath service
                stopSelf();
                if(callback!=null){
                    callback.onServiceStopped();}
                Log.d("QirathNotificationServi", "onReceive: destroy from notification called");
                return;

            }else if (actionName.equals(AppConstants.extraStopQirath)){
                // This is used while user want to stop the qirath ....//
                stopPlayback();
                if(callback!=null){
                    callback.onServiceStopped();
                }
                return;
            }else {
                return;
            }
            showNotification();
        }
    };

    public boolean isPlaying(){
        return mediaPlayer.isPlaying();
    }

    /**
     * Leaves the player paused, so startPlayback resumes from the same position. The notification
     * is not redrawn here, so callers outside the receiver must call showNotification to update
     * the icon.
     */
    public void pausePlayback(){
        mediaPlayer.pause();
        playing = false;
        PlaybackPrefs.setSongPlaying(false);
    }

    /**
     * Wraps past the last surah: from 114 the count becomes 115 and resets to 1. The callback
     * hears the new number before loading starts, and sound begins only when onPrepared runs.
     */
    public void playNextSurah() {
        playing = true;
        surahNumber++;
        if (surahNumber > 114) {
            surahNumber = 1;
        }
        PlaybackPrefs.setPosition(surahNumber);
        PlaybackPrefs.setSongPlaying(playing);
        if (callback!=null){callback.onSurahAdvanced(surahNumber);}
        loadAndPrepare();
    }

    /**
     * Mirror of playNextSurah: from 1 the count drops to 0 and wraps to 114.
     */
    public void playPreviousSurah() {
        playing = true;
        surahNumber--;
        if (surahNumber < 1) {
            surahNumber = 114;
        }
        PlaybackPrefs.setPosition(surahNumber);
        PlaybackPrefs.setSongPlaying(playing);
        if (callback!=null){callback.onSurahReversed(surahNumber);}
        loadAndPrepare();
    }

    /**
     * Builds base + "/" + name + ".mp3" and starts asynchronous preparation, and onPrepared then
     * starts playback. For most reciters the name is the zero-padded number, so surah 7 gives
     * "/007.mp3". For the reciter whose display name equals the fixed Tamil string, the name comes
     * from a separate list at surahNumber - 1.
     */
    public void loadAndPrepare() {
        String base, surah;
        base = getAudioBaseUrl(this);

        int reciterIndex = ReciterPrefs.getReciter(this);
        // The stored reciter index must be a valid position in this array; showNotification relies
        // on the same index.
        String reciterName = Arrays.asList(getResources().getStringArray(R.array.pref_full_qirath)).get(reciterIndex);
        String tamilOsai = "திருக்குர்ஆன் தமிழ் ஓசை";
        if(reciterName.equals(tamilOsai)){surah = Arrays.asList(getResources().getStringArray(R.array.qirath_tamil_osai)).get(getSurahNumber()-1);
        }else {
            surah = numberFormat.format(this.getSurahNumber());
        }


        String audioUrl = base + "/" + surah +  ".mp3";

        // reset returns the player to the idle state from any state, which setDataSource requires;
        // without it a second load would throw.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(audioUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // If the source is rejected, the player stays idle, nothing is prepared and the stored
            // state is left as it was.
            return;
        }
        // Returns at once, so the prefs below are written before playback has started.
        mediaPlayer.prepareAsync();
        PlaybackPrefs.setSongPlaying(playing);
        PlaybackPrefs.setPosition(surahNumber);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("QirathNotificationServi", "onBufferingUpdate: Position : "+percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int api = Build.VERSION.SDK_INT;
        Log.d("QirathNotificationServi", "onBufferingUpdate: onCompletion");
        if (isOnline(this)){
            // While online, it advances only when the player reports a position past zero;
            // otherwise nothing happens.
            if (mp.getCurrentPosition() > 0) {
                mp.stop();
                mp.reset();
                // playNextSurah prepares the next file, and its onPrepared posts the notification
                // again after the removal below.
                playNextSurah();
                if (callback != null) {
                    /**
                     * This below function do when the Surah has completed ...*/
                    if (api >= Build.VERSION_CODES.O && notificationManager != null) {
                        // On O and above the foreground notification is removed and all of the
                        // app's notifications are cleared; below O only id 101, the one
                        // startForeground posts, is cancelled.
                        stopForeground(true);
                        notificationManager.cancelAll();
                    }else {
                        notificationManager.cancel(101);
                    }
                    callback.onPlaybackFinished();
                    callback.onSurahSelected(surahNumber);
                }

            }
        }else {
            // Offline: stop the player only if it is playing, reset it to idle and record that
            // nothing plays.
            if (mp.isPlaying()) mp.stop();
            mp.reset();
            PlaybackPrefs.setSongPlaying(false);
            if (callback!=null){
                // Stopping the service and removing the notification happen only when a callback
                // is set; onPlaybackStopped reports userInitiated false.
                stopSelf();
                stopForeground(false);

                if (api >= Build.VERSION_CODES.O && notificationManager != null) {
                    stopForeground(true);
                    notificationManager.cancelAll();
                }
                callback.onPlaybackFinished();
            }
            if (callback != null) {
                callback.onPlaybackStopped(getSurahNumber(),false);
            }

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts with no surah; the client must choose one before loading.
        surahNumber = 0;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        setupMediaPlayer();
        PlaybackPrefs.init(getApplicationContext());
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app's
        // process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("TRACKS"));
    }

    @Override
    public void onDestroy() {
        // After this the player and session are null and the receiver no longer gets "TRACKS"
        // broadcasts.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Resets the player to idle; returning false tells MediaPlayer the error was not handled,
        // so it then calls onCompletion.
        Log.d("QirathNotificationServi", "onBufferingUpdate: onError");
        mp.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("QirathNotificationServi", "onBufferingUpdate: onPrepared");
        if (callback != null) {
            callback.onPlaybackPrepared();
        }

        // Starts playback and replaces the notification with the new title and the pause icon.
        mp.start();
        Intent mIntent = new Intent(this, QirathActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is swiped away, the player is stopped, released and left null, the
        // service stops and, on O and above, the notification is dropped.
        super.onTaskRemoved(rootIntent);
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        stopSelf();
        stopForeground(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            stopForeground(true);
            notificationManager.cancelAll();
        }
        PlaybackPrefs.setSongPlaying(false);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means a later bind goes through onBind again instead of onRebind.
        return false;
    }

    /**
     * Jumps to surah 1 whatever the current one is and loads it; loadAndPrepare's reset clears the
     * stopped player.
     */
    public void restartFromFirstSurah() {
        mediaPlayer.pause();
        mediaPlayer.stop();
        playing = true;
        surahNumber++;
        surahNumber = 1;
        PlaybackPrefs.setPosition(surahNumber);
        PlaybackPrefs.setSongPlaying(playing);
        loadAndPrepare();
    }

    /**
     * Stores the surah without loading it; callers follow with loadAndPrepare to play. There is no
     * range check, so the value must already be 1 to 114.
     */
    public void setSurahNumber(int s) {
        surahNumber = s;
        PlaybackPrefs.setPosition(surahNumber);
    }

    /**
     * Resumes a paused or prepared player; the notification is not redrawn here.
     */
    public void startPlayback(){
        mediaPlayer.start();
        playing = true;
        PlaybackPrefs.setSongPlaying(playing);
    }




    /**
     * Events the service reports to one client; every call site checks for null, so with no
     * callback they are simply skipped.
     */
    public interface PlaybackCallback {
        void onSurahAdvanced(int surahNumber);
        void onSurahSelected(int surahNumber);
        void onPlaybackPrepared();
        void onPlaybackFinished();
        void onSurahReversed(int surahNumber);
        void onServiceStopped();
        void onPlaybackStopped(int surahNumber, boolean userInitiated);
        void onPlayStateChanged(boolean playing);
    }


    /**
     * Only one callback is held: setCallback replaces the previous one, and passing null detaches
     * it.
     */
    private  QirathNotificationService.PlaybackCallback  callback;
    public void setCallback(QirathNotificationService.PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds the whole notification from current state and posts it in the foreground with id
     * 101. The title is number and name, e.g. surah 2 gives "2. " plus the second entry of
     * suraNames, and the text is the reciter name.
     */
    public void showNotification(){
        List<String> suraNames = Arrays.asList(getResources().getStringArray(R.array.suraNames));
        int reciterNumber = ReciterPrefs.getReciter(this);
        List<String> reciterNames = Arrays.asList(getResources().getStringArray(R.array.pref_full_qirath));
        String reciterName = reciterNames.get(reciterNumber);

        int playPauseIcon = playing ? R.drawable.ic_pause : R.drawable.ic_play;

        Intent notificationIntent = new Intent(QirathNotificationService.this, QirathActivity.class);
        notificationIntent.putExtra("isNotificationOpen", "Notification_Open_Qirath");

        // The back stack built from the activity's declared parent makes back from the opened
        // activity return to that parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(QirathNotificationService.this);
        stackBuilder.addParentStack(QirathActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(getApplicationContext(), "QirathNotificationServi");
        }
        MediaSessionCompat.Token token = mediaSession.getSessionToken();
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.app_icon);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "3028");
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        notificationBuilder.setContentTitle(getSurahNumber() + ". " + suraNames.get(getSurahNumber() - 1));
        notificationBuilder.addAction(R.drawable.ic_previous, "Previous", getPreviousIntent());
        notificationBuilder.addAction(playPauseIcon, "Play", getPlayPauseIntent());
        notificationBuilder.addAction(R.drawable.ic_next, "Next", getNextIntent());
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDeleteIntent(getStopIntent());
        notificationBuilder.setLargeIcon(icon);
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        // The indices refer to the three addAction calls above, in order: previous, play/pause,
        // next.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        mediaStyle.setMediaSession(token);
        notificationBuilder.setStyle(mediaStyle);
        notificationBuilder.setContentText(reciterName);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setCategory("service");
        notificationBuilder.build();
        // On O and above the channel must exist before startForeground posts the notification.
        createChannel();
        startForeground(101, notificationBuilder.build());
        // When paused, the service leaves the foreground state but keeps the notification, so the
        // user can swipe it away, which fires the stop intent.
        if (!playing) {
            stopForeground(false);
        }

    }

    /**
     * Does nothing while paused. The stopped player is released and a fresh one takes its place,
     * so a client still bound can load and play again.
     */
    public void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            setupMediaPlayer();
            // stopSelf ends only the started state; a client that is still bound keeps the service
            // alive until it unbinds.
            stopSelf();
            stopForeground(false);
            // Below O the stopForeground(false) above leaves the notification showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                stopForeground(true);
                notificationManager.cancelAll();
            }
            PlaybackPrefs.setSongPlaying(false);
        }
    }
}
