/*
 * Persists a list of address strings as Gson JSON in address_pref, and a latitude/longitude pair
 * in pref_location. SharedPreferences has no double type, so each coordinate is stored as the raw
 * long bits of its double and decoded with Double.longBitsToDouble.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationPrefs {
	
	
	/**
	 * Overwrites the whole stored list on each call.
	 */
	public static void saveAddresses(Context context,ArrayList<String> addressList)
	{   // modify to the preference
		final String addressKey = "address_list";
		Gson gsonAddress = new Gson();
		SharedPreferences prefAddress = context.getSharedPreferences("address_pref",Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefEditorAddress=prefAddress.edit();
		prefEditorAddress.putString(addressKey,gsonAddress.toJson(addressList));
		prefEditorAddress.apply(); 
	}
	
	
	/**
	 * Returns null when nothing was saved, because Gson parses the empty default string to null.
	 */
	public static List<String> loadAddresses(Context context)
	{
		final String addressKey = "address_list";
		SharedPreferences prefAddress = context.getApplicationContext().getSharedPreferences("address_pref",Context.MODE_PRIVATE);
	    String json = prefAddress.getString(addressKey,"");
	    Gson gson = new Gson();
	    Type type = new TypeToken<List<String>>() {}.getType();
	    List<String> addressList = gson.fromJson(json,type);
		return addressList;	
	}

	
	/**
	 * lat and lng must be Double objects; any other type throws ClassCastException at the cast.
	 */
	public static void saveLocation(Context cont,Object lat,Object lng)
	{
		 // get() is null only when cont itself is null, because the parameter still holds the
		 // Context, so a null Context skips the save.
		 WeakReference<Context> weakClass = new WeakReference<Context>(cont);
		 if(weakClass.get()!=null) {
		 final String latKey = "pref_latitude";
		 final String lngKey = "pref_longitude";

		 SharedPreferences pref = cont.getSharedPreferences("pref_location", Context.MODE_PRIVATE);
		 SharedPreferences.Editor ed=pref.edit();
		 ed.putLong(latKey,Double.doubleToRawLongBits((Double) lat));
		 ed.putLong(lngKey,Double.doubleToRawLongBits((Double) lng));
		 ed.apply();
		 }
	}
	
	
	/**
	 * Returns {latitude, longitude} as boxed Doubles, or null for a null Context or a failed read.
	 */
	public static Object[] loadLocation(Context cont)
	{
		WeakReference<Context> weakClass = new WeakReference<Context>(cont);
		if(weakClass.get()!=null) {
		final String latKey = "pref_latitude";
		final String lngKey = "pref_longitude";
		double defaultLat = 0; 
	
		SharedPreferences pref = cont.getSharedPreferences("pref_location", Context.MODE_PRIVATE);
		try {
    	// A missing key falls back to the bits of 0.0, which are 0L, so an unsaved coordinate
    	// decodes to 0.0.
    	double loadedLatitude = Double.longBitsToDouble(pref.getLong(latKey,Double.doubleToLongBits(defaultLat)));
		double loadedLongitude = Double.longBitsToDouble(pref.getLong(lngKey,Double.doubleToLongBits(defaultLat)));
		
		return new Object[]{loadedLatitude,loadedLongitude};
		}catch(Exception e){
		  
		  Log.e("Execption",e.getMessage());
		  return null;
		}
		}
		
		return null;
	}
	
	

}
