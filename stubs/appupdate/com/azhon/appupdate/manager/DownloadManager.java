/*
 * Stand-in for AppUpdate's (com.azhon.appupdate, JitPack only) DownloadManager: downloads the APK
 * at apkUrl into the app's external (or internal) cache under apkName on a background thread and
 * reports start, progress, done or error to the listener on the main thread. No notification is
 * shown (smallIcon is kept only).
 */
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private final File dir;
    private final String apkUrl;
    private final String apkName;
    private final OnDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;

    private DownloadManager(Builder builder) {
        File cache = builder.activity == null ? null : builder.activity.getExternalCacheDir();
        if (cache == null && builder.activity != null) {
            cache = builder.activity.getCacheDir();
        }
        dir = cache;
        apkUrl = builder.apkUrl;
        apkName = builder.apkName;
        listener = builder.listener;
    }

    /**
     * The download runs on a plain thread here. The library starts its own download Service
     * instead.
     */
    public void download() {
        canceled = false;
        post(() -> listener.start());
        new Thread(this::run, "apk-download").start();
    }

    public void cancel() {
        canceled = true;
    }

    private void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            int max = connection.getContentLength();
            File apk = new File(dir, apkName);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int progress = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) {
                        post(() -> listener.cancel());
                        return;
                    }
                    out.write(buffer, 0, n);
                    progress += n;
                    final int done = progress;
                    post(() -> listener.downloading(max, done));
                }
            }
            // Only the listener hears of the finished file. The library's DownloadManager opens
            // the system installer itself by default once the download is done (jumpInstallPage),
            // which this stub never does.
            post(() -> listener.done(apk));
        } catch (Exception e) {
            post(() -> listener.error(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        if (listener != null) {
            main.post(r);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int smallIcon;
        private OnDownloadListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
