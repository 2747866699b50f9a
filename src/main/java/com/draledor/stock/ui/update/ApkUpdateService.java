/*
 * Downloads an APK from a URL given in the start intent, or installs a copy downloaded earlier
 * when it is still on disk at its recorded size. onStartCommand reads the URL and the force flag,
 * derives a cache key from the file name, and either installs the cached file or calls
 * startDownload. startDownload builds a DownloadManager whose listener reports start, progress,
 * failure and completion as "download_progress" broadcasts. On completion the file path and byte
 * length are stored in UserCache under that key, and the next onStartCommand checks the file
 * against them. The static isDownloading flag is read and written by the start path, the
 * connectivity receiver, the listener and stopApkUpdateService, and it blocks a second concurrent
 * download.
 */
package com.draledor.stock.ui.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.log.Logger;

import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.util.ApkUtil;
import com.hs.kmp.biz.login_vb.cache.UserCache;
import com.dordevo.common.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.global.AppGlobals;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import java.io.File;

public class ApkUpdateService extends Service {

    public static final String EXTRA_PROGRESS = "progress";
    /**
     * Action of every broadcast this service sends; EXTRA_DOWNLOAD_STATUS is false only in failure
     * broadcasts and true in progress broadcasts.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "download_progress";

    public static final String EXTRA_DOWNLOAD_URL = "download_url";
    public static final String EXTRA_DOWNLOAD_VERSION = "download_version";
    public static final String EXTRA_DOWNLOAD_FORCE = "download_force";
    public static final String EXTRA_DOWNLOAD_STATUS = "download_status";

    /**
     * File name from the URL without its directory and ".apk", e.g. "stock_v2" for a URL ending in
     * "/dl/stock_v2.apk"; it is the key of the stored path and, with the prefix "apk_cache_save",
     * of the stored length.
     */
    private String apkCacheKey;

    /**
     * Static, so stopApkUpdateService can reset it without an instance; it is true from the start
     * of startDownload until done, error, a lost network or stopApkUpdateService clears it.
     */
    public static boolean isDownloading = false;
    private DownloadManager downloadManager;

    private String downloadUrl;

    /**
     * Last whole percent broadcast; it is static, so it keeps its value across service instances,
     * and a later download does not broadcast a percent equal to it.
     */
    private static int lastProgress = -1;
    /**
     * Time of the last handled progress callback, used to handle at most one callback per 500 ms.
     */
    private long lastProgressTime;

    /**
     * Set from EXTRA_DOWNLOAD_FORCE on each start; when false, no progress broadcasts are sent and
     * the service stops itself after a finished download.
     */
    private boolean forceDownload = false;

    private long lastEventTime = -1;

    /**
     * Cancels the download when a connectivity change leaves no network, and broadcasts a failure
     * only if a download was marked running, so an idle service sends nothing.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            final String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    cancelDownload();
                    if (isDownloading) {
                        isDownloading = false;
                        notifyDownloadFailed();
                    }
                }
            }
        }
    };

    /**
     * Cancels and drops the current manager; the null check makes a second call do nothing.
     */
    private void cancelDownload() {
        if (downloadManager != null) {
            downloadManager.cancel();
            downloadManager = null;
        }
    }

    /**
     * 下载
     */
    private void startDownload() {
        // Returning here while a download runs keeps only one manager active.
        if (isDownloading) return;
        isDownloading = true;
        // The flag is set before the network check, so handleNoNetwork must clear it again when it
        // aborts.
        if (handleNoNetwork()) return;
        cancelDownload();
        Logger.debug("==ApkUpdateService==", "download() downLoadUrl = " + downloadUrl);
        // The URL must contain ".apk", otherwise substring throws; the current time in
        // milliseconds is appended, so each download writes a new name such as
        // "stock_v2_<millis>.apk".
        String sAppName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.indexOf(".apk"));
        String apkName = sAppName + "_" + System.currentTimeMillis() + ".apk";
        Logger.debug("==ApkUpdateService==", "download() apkName = " + apkName);
        downloadManager = new DownloadManager.Builder(AppGlobals.getCurrentActivity2()).apkUrl(downloadUrl)
                .apkName(apkName)
                .smallIcon(R.mipmap.ic_launcher)
                .onDownloadListener(new OnDownloadListenerAdapter() {
                    @Override
                    public void downloading(int max, int progress) {
                        // Handles at most one callback per 500 ms; the percent is computed in
                        // double, e.g. 512 of 2048 bytes gives 25, and is sent only when above 0
                        // and different from the last one sent.
                        if (System.currentTimeMillis() - lastProgressTime >= 500) {
                            int curProgress = (int) ((double)progress / max * 100);
                            Logger.debug("==ApkUpdateService==", "downloading() progress = " + curProgress);
                            if (curProgress > 0 && curProgress != lastProgress) {
                                lastProgress = curProgress;
                                notifyProgress(lastProgress, true);
                            }
                            lastProgressTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void done(File apk) {
                        Logger.debug("==ApkUpdateService==", "download() done: " + apk.getAbsolutePath());
                        isDownloading = false;
                        // Sends the fixed value 119, the same value onStartCommand sends after
                        // installing a cached file.
                        notifyProgress(119, true);
                        // Path and length recorded here let a later start reuse this file instead
                        // of downloading again.
                        UserCache.INSTANCE.putString(apkCacheKey, apk.getPath());
                        UserCache.INSTANCE.putLong("apk_cache_save" + apkCacheKey, apk.length());

                        // A forced download keeps the service running after completion; otherwise
                        // the service stops itself.
                        if (!forceDownload) {
                            stopSelf();
                        }

                    }

                    @Override
                    public void start() {
                        Logger.debug("==ApkUpdateService==", "download() start");
                        notifyProgress(0, true);
                    }

                    @Override
                    public void error(Throwable e) {
                        Logger.error("==ApkUpdateService==", "download() error: " + e.getMessage());
                        isDownloading = false;
                        notifyDownloadFailed();
                    }
                    
                })
                .build();
        downloadManager.download();
    }

    /**
     * Returns true after clearing isDownloading and broadcasting a failure when no network is
     * available; the caller must then abort.
     */
    private boolean handleNoNetwork() {
        boolean hasNoNetWork = !NetworkUtils.isNetworkAvailable(this);
        if (hasNoNetWork) {
            isDownloading = false;
            notifyDownloadFailed();
            return true;
        }

        return false;
    }

    private void notifyDownloadFailed() {
        final Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        intent.putExtra(EXTRA_DOWNLOAD_STATUS, false);
        sendBroadcast(intent);
    }

    /**
     * Progress broadcasts go out only for forced downloads, while notifyDownloadFailed broadcasts
     * in every mode; the parameter hides the static field and is the value placed in
     * EXTRA_DOWNLOAD_STATUS.
     */
    private void notifyProgress(int progress, boolean isDownloading) {
        if (!forceDownload) return;
        final Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        Logger.debug("download_progress", "sendProgressBroadcast progress = " + progress);
        intent.putExtra(EXTRA_PROGRESS, progress);
        intent.putExtra(EXTRA_DOWNLOAD_STATUS, isDownloading);
        sendBroadcast(intent);
    }

    /**
     * 启动下载
     */
    public static void start(final Context context, final String downloadUrl, final String downloadVersion) {
        final Intent intent = new Intent(context, ApkUpdateService.class);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(EXTRA_DOWNLOAD_VERSION, downloadVersion);
        context.startService(intent);
    }

    /**
     * Same as start, but sets EXTRA_DOWNLOAD_FORCE, which turns on progress broadcasts and keeps
     * the service alive after completion.
     */
    public static void startForce(final Context context, final String downloadUrl, final String downloadVersion) {
        final Intent intent = new Intent(context, ApkUpdateService.class);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(EXTRA_DOWNLOAD_VERSION, downloadVersion);
        intent.putExtra(EXTRA_DOWNLOAD_FORCE, true);
        context.startService(intent);
    }

    /**
     * 完全停止下载服务
     */
    public static void stopApkUpdateService(Context context) {
        // Any exception from stopService is discarded; isDownloading is reset here because
        // onDestroy leaves it untouched.
        try {
            final Intent intent = new Intent(context, ApkUpdateService.class);
            context.stopService(intent);
            isDownloading = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver lives exactly as long as the service and is removed in onDestroy.
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A null intent is ignored, and the base result is still returned.
        if (intent != null) {
            downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            final String downloadVersion = intent.getStringExtra(EXTRA_DOWNLOAD_VERSION);

            forceDownload = intent.getBooleanExtra(EXTRA_DOWNLOAD_FORCE, false);

            String loca = "";
            long localSize = 0L;

            // Same derivation as in startDownload; it sits outside the try block, so a URL without
            // ".apk" throws from here.
            apkCacheKey = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.indexOf(".apk"));

            loca = UserCache.INSTANCE.getString(apkCacheKey, "");
            localSize = UserCache.INSTANCE.getLong("apk_cache_save" + apkCacheKey, 0L);
            try {
                File file = new File(loca);
                // The cached file counts only if it exists and its length equals the stored
                // non-zero size, so a partial or replaced file is downloaded again; the install
                // uses the file provider authority packageName + ".fileProvider".
                if (file.exists() && localSize > 0 && localSize == file.length()) {
                    //缓存数据存在, 直接启动安装
                    ApkUtil.a.installApk(
                            AppGlobals.getApplication(),
                            getApplicationInfo().packageName + ".fileProvider",
                            file);

                    notifyProgress(119, true);
                } else {
                    //缓存数据不存在, 启动下载
                    if (TextFormatUtils.isNonBlank(downloadUrl)) {
                        startDownload();
                    }
                }
            } catch (Exception e) {
                //空数据，启动下载
                if (TextFormatUtils.isNonBlank(downloadUrl)) {
                    // Any exception while checking or installing the cached file falls back to a
                    // fresh download.
                    startDownload();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
