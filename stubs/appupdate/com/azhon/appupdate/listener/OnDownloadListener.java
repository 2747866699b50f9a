/*
 * Stand-in for AppUpdate's (com.azhon.appupdate, JitPack only) download listener: what the app's
 * update service hears of one APK download.
 */
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Throwable e);
}
