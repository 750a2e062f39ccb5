/*
 * Holds on/off switches for dashboard sections plus two text values, all kept in one private
 * preference file named by DASHBOARD_NAME. Each switch has a getter that reads its key with a
 * default of true, so a section counts as enabled until its setter stores false; the two text
 * values default to null when never saved. Every call opens the preference file itself, so no
 * state is cached in this class and the methods can be called in any order.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

public class DashboardPrefs {
	/**
	 * Name of the preference file, not a key; every method in this class reads or writes this same
	 * file.
	 */
	public static final String DASHBOARD_NAME = "DASHBOARD_SHARED_PREF";
	/**
	 * The constants from here down are keys inside that file; each string equals its constant's
	 * name, so changing a value would make reads miss what users already saved and fall back to
	 * the default.
	 */
	public static final String DASHBOARD_BABY_NAME = "DASHBOARD_BABY_NAME";
	public static final String DASHBOARD_DATE = "DASHBOARD_DATE";
	public static final String DASHBOARD_DUAS = "DASHBOARD_DUAS";
	public static final String DASHBOARD_FASTING = "DASHBOARD_FASTING";
	public static final String DASHBOARD_HADEETH = "DASHBOARD_HADEETH";
	public static final String DASHBOARD_IMAGE_SHARE = "DASHBOARD_IMAGE_SHARE";
	public static final String DASHBOARD_JUMMAH = "DASHBOARD_JUMMAH";
	public static final String DASHBOARD_LEARNING = "DASHBOARD_LEARNING";
	public static final String DASHBOARD_QURAN = "DASHBOARD_QURAN";
	public static final String DASHBOARD_SHARE = "DASHBOARD_SHARE";
	public static final String DASHBOARD_TIPS = "DASHBOARD_TIPS";
	public static final String DASHBOARD_TRACKING = "DASHBOARD_TRACKING";

	/**
	 * Key for a text value, unlike the boolean switch keys above; it holds whatever string
	 * setDashboardQuranPref was given.
	 */
	public static final String DASHBOARD_QURAN_PREF = "DASHBOARD_QURAN_PREF";

	/**
	 * Defaults to true when the key was never written, as every switch getter here does.
	 */
	public static boolean isBabyNameEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_BABY_NAME, true);
	}

	/**
	 * Returns null until setDashboardDate has stored a value; the format is whatever the caller
	 * passed in.
	 */
	public static String getDashboardDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getString(DASHBOARD_DATE, null);
	}

	public static boolean isDuasEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_DUAS, true);
	}

	public static boolean isFastingEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_FASTING, true);
	}

	public static boolean isHadeethEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_HADEETH, true);
	}

	public static boolean isImageShareEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_IMAGE_SHARE, true);
	}

	public static boolean isJummahEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_JUMMAH, true);
	}

	public static boolean isLearningEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_LEARNING, true);
	}

	/**
	 * Only the on/off state of the Quran section; the text kept for it is stored separately under
	 * DASHBOARD_QURAN_PREF.
	 */
	public static boolean isQuranEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_QURAN, true);
	}

	public static boolean isShareEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_SHARE, true);
	}

	public static boolean isTipsEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_TIPS, true);
	}

	/**
	 * Same default-true rule as the other switches, so a fresh install reports tracking as
	 * enabled.
	 */
	public static boolean isTrackingEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(DASHBOARD_TRACKING, true);
	}

	/**
	 * Returns null when nothing has been saved, so callers must handle a missing value.
	 */
	public static String getDashboardQuranPref(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		return preferences.getString(DASHBOARD_QURAN_PREF, null);
	}

	/**
	 * Passing null removes the key under SharedPreferences rules, so getDashboardDate returns null
	 * again.
	 */
	public static void setDashboardDate(Context context, String date) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DASHBOARD_DATE, date);
		// apply() updates the in-memory copy at once and writes to disk in the background, so a
		// read right after this call already sees the new date.
		editor.apply();
	}

	/**
	 * Each setter opens its own editor and applies one key, so switching several sections means
	 * several separate writes.
	 */
	public static void setBabyNameEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_BABY_NAME, on);
		editor.apply();
	}

	public static void setFastingEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_FASTING, on);
		editor.apply();
	}

	public static void setHadeethEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_HADEETH, on);
		editor.apply();
	}

	public static void setImageShareEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_IMAGE_SHARE, on);
		editor.apply();
	}

	public static void setJummahEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_JUMMAH, on);
		editor.apply();
	}

	public static void setLearningEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_LEARNING, on);
		editor.apply();
	}

	public static void setDuasEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_DUAS, on);
		editor.apply();
	}

	/**
	 * Storing false here makes isQuranEnabled return false; storing true gives the same result as
	 * the default.
	 */
	public static void setQuranEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_QURAN, on);
		editor.apply();
	}

	public static void setShareEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_SHARE, on);
		editor.apply();
	}

	public static void setTipsEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_TIPS, on);
		editor.apply();
	}

	/**
	 * Like the other setters, this writes only its own key and leaves the other switches
	 * unchanged.
	 */
	public static void setTrackingEnabled(Context context, boolean on) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(DASHBOARD_TRACKING, on);
		editor.apply();
	}

	/**
	 * Stores the given string under DASHBOARD_QURAN_PREF; a null argument removes the key, so
	 * getDashboardQuranPref returns null.
	 */
	public static void setDashboardQuranPref(Context context, String verse) {
		SharedPreferences preferences = context.getSharedPreferences(DASHBOARD_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DASHBOARD_QURAN_PREF, verse);
		editor.apply();
	}

}
