/*
 * A started, unbound service that hands each start command to the Sensors Data push auto-track
 * helper and then stops itself; its extra-name constants are what both push receivers use when
 * building the intent that starts it.
 */
package com.dordevo.app_core.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationService extends Service {

    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
    public static final String EXTRA_REDIRECT_TYPE = "redirect_type";
    public static final String EXTRA_REDIRECT_VALUE = "redirect_value";

    public static int id = 10000;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        stopSelf();
        // stopSelf only requests the stop, so the default start result is still returned for this
        // command.
        return super.onStartCommand(intent, flags, startId);
    }
}
