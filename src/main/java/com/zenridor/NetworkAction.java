/*
 * Checks whether the device has an active, available and connected network, and records the answer
 * in one static status shared by all callers.
 */
package com.zenridor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAction {
    /**
     * Null until isNetworkAvailable or setStatus first runs.
     */
    private static NetworkStatusCons status;

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        // A missing network info object counts as offline.
        if (network != null && network.isAvailable() && network.isConnected()){
            NetworkAction.setStatus(NetworkStatusCons.ONLINE);
            return true;
        }else {
            NetworkAction.setStatus(NetworkStatusCons.OFFLINE);
            return false;
        }
    }

    public static NetworkStatusCons getStatus() {
        return status;
    }

    public static void setStatus(NetworkStatusCons status) {
        NetworkAction.status = status;
    }

}
