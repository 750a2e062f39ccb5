/*
 * Plays an adhan clip for a prayer, picking the recording from that prayer's sound preference and
 * keeping one MediaPlayer at a time. playAdhan always stops and releases any earlier player before
 * starting a new one, and stopAdhan releases it when playback should end.
 */
package app.prayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

public class AdhanPlayer {
    /**
     * Player of the clip now playing; null before the first play and after stopAdhan.
     */
    private MediaPlayer mediaPlayer;
    private static AdhanPlayer instance;
    private Context context;

    public AdhanPlayer(Context context){
        this.context = context;
    }

    /**
     * Creates the shared instance on first use; the context from that first call is kept and later
     * arguments are ignored.
     */
    public static AdhanPlayer getInstance(Context context){
        if(instance == null){
            instance = new AdhanPlayer(context);
        }
        return instance;
    }

    public void playAdhan(String prayerType) {
        // Stays empty for a prayer type not listed below, which then leads to the beep branch.
        String adhanSound = "";
        switch (prayerType){
            case "Fajr":
                adhanSound = AdhanPreferences.getFajrSound(context);
                break;
            case "Luhar":
                adhanSound = AdhanPreferences.getLuharSound(context);
                break;
            case "Asar":
                adhanSound = AdhanPreferences.getAsarSound(context);
                break;
            case "Magrib":
                adhanSound = AdhanPreferences.getMagribSound(context);
                break;
            case "Isha":
                adhanSound = AdhanPreferences.getIshaSound(context);
                break;
        }

        // Short adhan is used when the stored preference is null. English and Tamil labels are
        // both matched. Example: a null Fajr preference plays short_adhan, while any unmatched
        // label, including the empty one, plays beep.
        int adhanSoundSample = R.raw.short_adhan;

        if (adhanSound != null) {
            if (adhanSound.equals("Short Adhan") || adhanSound.equals("குறுகிய பாங்கு")) {
                Log.d("PrayerNotificationSound", "playAdhanSound: short adhan");
            } else if (adhanSound.equals("Full Adhan") || adhanSound.equals("முழு பாங்கு")) {

                if (prayerType.equals("Fajr")) {
                    Log.d("PrayerNotificationSound", "playAdhanSound:full_adhan_fajr");
                    adhanSoundSample = R.raw.full_adhan_fajr;
                } else {
                    Log.d("PrayerNotificationSound", "playAdhanSound: full_adhan");
                    adhanSoundSample = R.raw.full_adhan;
                }
            } else{
                adhanSoundSample = R.raw.beep;
            }
        }

        // Releasing the previous player first keeps two clips from overlapping.
        stopAdhan();
        // Built from the application instance, not the stored context.
        mediaPlayer = MediaPlayer.create(TamilQuran.getInstance(), adhanSoundSample);
        mediaPlayer.start();
    }

    /** Stops the adhan that is playing, if any (the user tapped or swiped the prayer notification). */
    public void stopAdhan() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
