/*
 * Reports whether the device has a connected active network, using the application instance's
 * ConnectivityManager.
 */
package app.prayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravelor.tq.application.TamilQuran;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) TamilQuran.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }
}
