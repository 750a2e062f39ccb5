/*
 * LiveData that reports whether a network is connected while it has active observers. onActive
 * registers a receiver for connectivity broadcasts and onInactive removes it, so nothing is
 * received when unobserved.
 */
package app.prayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

public class NetworkLiveData extends LiveData<Boolean> {

    private Context context;
    private ConnectivityManager connectivityManager;

    public NetworkLiveData(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored; otherwise the active network decides, and true
            // means connected or connecting.
            if(intent.getExtras() != null){
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                boolean connected = false;
                if(networkInfo != null && networkInfo.isConnectedOrConnecting()){
                    connected = true;
                }
                // postValue hands the result to the main thread, so this works from the broadcast
                // thread.
                postValue(connected);
            }
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        // This broadcast is sticky, so registering usually delivers the current state right away.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        context.unregisterReceiver(connectivityReceiver);
    }
}
