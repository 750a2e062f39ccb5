package app.prayer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dravelor.tq.R;

/**
 * Reads what the settings screen stores in the default preferences: each prayer's adhan sound, the reminder and
 * extra prayer-time switches, and the recitation repeat count and after-surah action.
 */
public class AdhanPreferences {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String getString(Context context, int keyId, String defaultValue) {
        return preferences(context).getString(context.getString(keyId), defaultValue);
    }

    private static boolean isEnabled(Context context, int keyId) {
        return preferences(context).getBoolean(context.getString(keyId), false);
    }

    /** Null until the sound is chosen, which AdhanPlayer plays as the short adhan. */
    public static String getFajrSound(Context context) {
        return getString(context, R.string.key_fajr_adhan, null);
    }

    public static String getLuharSound(Context context) {
        return getString(context, R.string.key_luhar_adhan, null);
    }

    public static String getAsarSound(Context context) {
        return getString(context, R.string.key_asar_adhan, null);
    }

    public static String getMagribSound(Context context) {
        return getString(context, R.string.key_magrib_adhan, null);
    }

    public static String getIshaSound(Context context) {
        return getString(context, R.string.key_isha_adhan, null);
    }

    /** How many times each verse is repeated after its first play, as a number string. */
    public static String getVerseRepeatCount(Context context) {
        return getString(context, R.string.key_verse_repeat, "0");
    }

    /** "Play Next Surah", "Repeat Current Surah" or "Stop Playing". */
    public static String getSurahCompletionAction(Context context) {
        return getString(context, R.string.key_surah_completion, "Stop Playing");
    }

    public static boolean isSundayReminderEnabled(Context context) {
        return isEnabled(context, R.string.key_monday_fasting);
    }

    public static boolean isWednesdayReminderEnabled(Context context) {
        return isEnabled(context, R.string.key_thrusday_fasting);
    }

    public static boolean isDailyReminderEnabled(Context context) {
        return isEnabled(context, R.string.key_isthigfar);
    }

    public static boolean isJummahReminderEnabled(Context context) {
        return isEnabled(context, R.string.key_jummah);
    }

    public static boolean isThirdNightEnabled(Context context) {
        return isEnabled(context, R.string.key_third_night_alarm);
    }

    public static boolean isSunriseEnabled(Context context) {
        return isEnabled(context, R.string.key_sunrise_alarm);
    }

    public static boolean isSunsetEnabled(Context context) {
        return isEnabled(context, R.string.key_sunset_alarm);
    }

    public static boolean isLuhaEnabled(Context context) {
        return isEnabled(context, R.string.key_luha_alarm);
    }
}
