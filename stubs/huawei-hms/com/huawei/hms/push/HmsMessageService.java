// Stand-in for Huawei Push Kit's HmsMessageService (see stubs/huawei-hms/.../HmsInstanceId.java): no HMS Core
// delivers messages or tokens here, so the callbacks are only called by whoever holds the service.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }
}
