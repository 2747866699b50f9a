/*
 * Watches close-system-dialogs broadcasts and, when the reason is the Home key, starts one daemon
 * timer thread. The timer counts elapsed seconds until the app is in the foreground again, then
 * stops and re-arms the receiver. If more than an hour passes first, it calls AcpApplication.exit.
 */
package com.draledor.common.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevo.global.AppLifecycleObserver;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.log.Logger;

public class HomeKeyReceiver extends BroadcastReceiver {

    private AcpApplication application;

    private final String reasonKey = "reason";
    private final String homeKeyValue = "homekey";
    private final String recentAppsValue = "recentapps";
    /**
     * One hour: 3600 × 1000 = 3,600,000 ms.
     */
    private final int exitDelayMs = 3600 * 1000;
    /**
     * Keeps further Home presses from starting a second timer; only the timer thread sets it back
     * to true.
     */
    private boolean firstPress = true;

    public HomeKeyReceiver(AcpApplication app) {
        application = app;
    }

    public void exit() {
        if (application != null) {
            application.exit();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (reason != null) {
                if (reason.equals(homeKeyValue)) {
                    // Home key pressed
                    if (firstPress) {
                        HomeKeyTimerThread appInitializer = new HomeKeyTimerThread();
                        appInitializer.setDaemon(true);
                        appInitializer.start();
                        firstPress = false;
                    }
                } else if (reason.equals(recentAppsValue)) {
                    // Recent apps pressed
                }
            }
        }
    }

    class HomeKeyTimerThread extends Thread {

        boolean running = true;
        int i = 0;

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    Thread.sleep(1000);
                    // The count only advances after a full sleep; an interrupted sleep skips the
                    // increment. After 3601 passes i is 3,601,000, past the limit.
                    i = i + 1000;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.printStdout("后台计时 i: " + i / 1000);
                if (i > exitDelayMs) {
                    HomeKeyReceiver.this.exit();
                    // continue skips the foreground check, so once over the limit the loop never
                    // stops on its own.
                    continue;
                }
                if (AppLifecycleObserver.getInstance().isForeground()) {
                    running = false;
                    firstPress = true;
                }
            }
        }
    }
}
