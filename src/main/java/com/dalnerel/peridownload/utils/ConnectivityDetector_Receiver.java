/*
 * Reacts to a received broadcast by checking the active network; when there is none or it is not
 * connected, it tells listeners of MyService through a local NETWORK_ERROR message and stops that
 * service.
 */
package com.dalnerel.peridownload.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalnerel.peridownload.services.MyService;

public abstract class ConnectivityDetector_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means there is no default network, which is handled the same as a
        // disconnected one.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        Log.i("Post", String.valueOf(activeNetwork));
        if(activeNetwork != null && activeNetwork.isConnected())
        {
            Log.i("Post", "Connected");
        }
        else
        {
            Log.i("Post", "Not Connected");

            Intent intent_service = new Intent(context, MyService.class);

            // Uses the same action and command extra as MyService replies, so a receiver of those
            // replies sees the outage as one more command value.
            Intent messageIntent = new Intent(MyService.MY_SERVICE_MESSAGE);
            messageIntent.putExtra(MyService.MY_SERVICE_COMMAND, "NETWORK_ERROR");
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.sendBroadcast(messageIntent);

            context.stopService(intent_service);
        }
}
}
