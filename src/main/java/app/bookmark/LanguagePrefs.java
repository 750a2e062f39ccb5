/*
 * Keeps one language string under lang_key in the lang_name preferences file. getLanguage returns
 * null until setLanguage has stored a value, and storing null removes it.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguagePrefs {
	
	public static void setLanguage(Context cont,String languageString)
	{
		 SharedPreferences pref = cont.getSharedPreferences("lang_name", Context.MODE_PRIVATE);
		 SharedPreferences.Editor ed=pref.edit();
		 ed.putString("lang_key",languageString);
		 ed.apply();
	}
	
	
	public static String getLanguage(Context cont)
	{
		 SharedPreferences pref = cont.getSharedPreferences("lang_name", Context.MODE_PRIVATE);
		 String language = pref.getString("lang_key",null);
		 return language;
	}

}
