/*
 * Reports whether the device has a connected active network, using the same ConnectivityManager
 * check as the connectivity receiver.
 */
package com.dalnerel.peridownload.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {

    /**
     * Checks whether device is connected to a network or not.
     * @param context Context
     * @return boolean
     */
    public static boolean hasNetworkAccess(Context context) {

        boolean networkAccess = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                networkAccess = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return networkAccess;
    }
}
