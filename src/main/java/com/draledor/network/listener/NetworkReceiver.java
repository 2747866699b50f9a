/*
 * Forwards connectivity-change broadcasts to one settable listener, passing the network type that
 * NetworkUtils2 computes from the context. Each broadcast first goes to a tracking helper. The
 * listener is skipped when the action is something else or missing, or when no listener is set.
 */
package com.draledor.network.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.draledor.network.NetworkUtils2;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.network2.NetworkChangeListener;

public class NetworkReceiver extends BroadcastReceiver {

    private NetworkChangeListener callback;

    public NetworkChangeListener getCallback() {
        return callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // The action is compared ignoring case, and a null intent or action skips the callback
        // rather than throwing.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (null != callback) {
                callback.doChanged(NetworkUtils2.getNetworkType(context));
            }
        }
    }

    public void setCallback(NetworkChangeListener callback) {
        this.callback = callback;
    }
}
