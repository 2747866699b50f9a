/*
 * Reacts to connectivity-change broadcasts by reading the active network and passing it first to
 * PushClient and then to SocketHostManager. The sticky broadcast delivered when the receiver is
 * registered is skipped, so only later changes are forwarded.
 */
package com.dordevo.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordevo.push.PushClient;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import net.SocketHostManager;

/**
 * 网络状态监听
 * <p>
 * 继承{@link BroadcastReceiver}
 *
 * @see PushClient#onNetworkChanged(NetworkInfo)
 * @see SocketHostManager#onNetworkChanged(NetworkInfo)
 * */
public class NetChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook sees every broadcast, including those filtered out below.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            // Null when no network is active; null is forwarded as is.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            PushClient.onNetworkChanged(networkInfo);
            SocketHostManager.getInstance().onNetworkChanged(networkInfo);
        }
    }
}
