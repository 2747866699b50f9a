/*
 * Keeps the list of access-point hosts current. start() creates a background HandlerThread and
 * loads the list last saved to the app files directory. requestRefresh() downloads a new list from
 * ipListUrl into a .tmp file. A list that parses is renamed onto the cache name, passed to
 * SocketHostManager, and its first entry may switch the quotes base URL. A failed download is
 * retried once from the backup domain, and an unparsable file triggers a new refresh 3 seconds
 * later. All downloads and retries are queued on the single handler, and the list URL lives in one
 * static field that environment changes rewrite.
 */
package com.draledor.stock.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.hs.kmp.biz.net.HSAppUrl;
import com.dordevo.app.domain.BaseUrls;
import com.dordevo.app.domain.DomainManager;
import com.dordevo.net.service.ServiceAutoUtil;
import com.dordevo.push.extra.AccessPointBean;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.FileUtil2;
import com.draledor.network.http.HttpClientManager;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.config.EnvConfig;
import app.quotes.AppConfig;
import net.SocketHostManager;
import net.zendezo.FileDownloader;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * 接入点 IP 列表的下载、缓存与切换
 */
public class IpListManager {

    public static final String CACHE_PATH = "cache" + File.separator + "home" + File.separator;

    final Context context = AcpApplication.getInstance();
    /**
     * Static and shared by the single instance. refreshTask reads it when it runs, so a change
     * made by updateIpListUrl affects the next download that has not started yet.
     */
    private static String ipListUrl = buildDefaultUrl();
    /**
     * Default of 60 000 ms. The constructor replaces it with the configured RefreshIPInterval
     * seconds times 1000, for example 30 gives 30 000. A value of zero or less keeps the default.
     */
    public static long refreshInterval = 60 * 1000;
    @SuppressLint("StaticFieldLeak")
    private static IpListManager instance = new IpListManager();
    private boolean active = true;
    /**
     * Stays null until startHandlerThread runs. Downloads are reached only through tasks posted on
     * this handler, so parseAndApply and scheduleBackupDownload can use it without a null check.
     */
    private Handler handler;

    private IpListManager() {
        int intervalSec = AppConfigBean.getCommons().RefreshIPInterval;
        if (intervalSec * 1000 > 0) {
            refreshInterval = intervalSec * 1000;
        }
    }

    /**
     * Downloads from ipListUrl as it stands when the task runs, not as it stood when the task was
     * posted.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            downloadIpList(ipListUrl);
        }
    };

    public static IpListManager getInstance() {
        return instance;
    }

    private static String buildDefaultUrl() {
        return DomainManager.INSTANCE.getUpdateBaseUrl() + "/app_all_ip_list_v2.json";
    }

    private static String getLocalIpListPath() {
        return AcpApplication.getInstance().getFilesDir().getPath()
                + File.separator + "dordevo_all_ip_list.json";
    }

    /**
     * Uses the backend service environment, or the current environment key when that is empty.
     * Only the exact key "feature" counts.
     */
    private static boolean isFeatureMode() {
        EnvConfig envConfig = EnvConfig.getInstance();
        String backendEnv = envConfig.getBackendServiceEnv();
        if (TextUtils.isEmpty(backendEnv)) {
            backendEnv = envConfig.getCurrentEnvKey();
        }
        return TextUtils.equals("feature", backendEnv);
    }

    /**
     * Applies the saved list with the second argument true. The saved list is the one renamed into
     * place after an earlier successful parse. An empty or missing file leaves the point list
     * unchanged.
     */
    private void loadCachedIps() {
        String str = FileUtil2.readFileFromPath(context, getLocalIpListPath());
        if (!TextUtils.isEmpty(str)) {
            List<AccessPointBean> beans = JsonParseUtil.parseList(str, AccessPointBean.class);
            SocketHostManager.getInstance().updatePointList(beans, true);
        }
    }

    /**
     * Downloads under a .tmp name, so the cached dordevo_all_ip_list.json that loadCachedIps reads
     * is replaced only after a download succeeds.
     */
    private void downloadIpList(String url) {
        File dir = context.getFilesDir();
        String fileName = "dordevo_all_ip_list.json.tmp";
        String jPath = dir.getPath();
        FileDownloader.create(url, fileName)
                .setDirectory(jPath)
                .setClient(HttpClientManager.getInstance().getShortTimeoutClient())
                .enqueue(new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File response) {
                        // An empty or missing file ends the attempt silently. Unlike onFailure, it
                        // starts no backup download, so the list waits for the next refresh.
                        if (!response.exists() || response.length() <= 0) {
                            return;
                        }
                        // The list is renamed onto the cache name, the one loadCachedIps reads on
                        // the next start, only once it parses.
                        parseAndApply(response.getPath(), url);

                    }

                    @Override
                    public void onFailure() {
                        scheduleBackupDownload(url);
                    }
                });

    }

    /**
     * The work runs on an io thread inside subscribe(), which has no observer. Only a list that
     * parses replaces the cache and reaches SocketHostManager.
     */
    @SuppressLint("CheckResult")
    private void parseAndApply(String path, String url) {
        Single.create(new SingleOnSubscribe<List<AccessPointBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<AccessPointBean>> emitter) throws Exception {
                String cache = FileUtil2.readFileFromPath(context, path);
                List<AccessPointBean> parseList = JsonParseUtil.parseList(cache, AccessPointBean.class);
                if (parseList == null) {
                    // 文件下载解析失败, 3秒后重试
                    handler.postDelayed(IpListManager.this::requestRefresh, 3000);
                    return;
                }
                File file = new File(path);
                file.renameTo(new File(file.getParent(), "dordevo_all_ip_list.json"));

                emitter.onSuccess(parseList);
                SocketHostManager.getInstance().updatePointList(parseList, false);

                // 行情服务器需要热切
                if (parseList.size() > 0) {
                    // Only the first access point of the new list is used for the quotes host.
                    applyPrimaryHost(parseList.get(0));
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    public static void applyPrimaryHost(AccessPointBean bean) {
        if (bean == null) {
            return;
        }
        if (!isFeatureMode()) {
            ServiceAutoUtil.instance.applyAccessPoint(bean);
        }
        String primaryUrl = bean.findHqHttp();
        String currentUrl = AppConfig.hqBaseUrl;
        if (primaryUrl != null) {
            boolean isChanged = false;
            try {
                if (!primaryUrl.contains("http")) {
                    primaryUrl = "https://" + primaryUrl;
                }
                String host1 = new URL(primaryUrl).getHost();
                String host2 = new URL(currentUrl).getHost();
                isChanged = !TextUtils.equals(host1, host2);
            } catch (Exception ignore) {
            }
            if (isChanged) {
                BaseUrls.setQuotesBaseUrl(primaryUrl);
                HSAppUrl.Hq.INSTANCE.setUrl(primaryUrl);
                ServiceAutoUtil.instance.initAfterUrl();
            }
        }
    }

    /**
     * Returns whether a backup download was queued. Comparing against ipListUrl limits the chain
     * to one backup attempt. A backup URL equal to the failed one (one host for all, as under the
     * broker.http setting) is no backup: the list waits for the next refresh.
     */
    private boolean scheduleBackupDownload(String url) {
        String backupUrl;
        // Only a failure of the primary ipListUrl gets a backup. When the backup itself fails, url
        // no longer equals ipListUrl, backupUrl is null and the chain stops.
        if (TextUtils.equals(url, ipListUrl)) {
            backupUrl = DomainManager.INSTANCE.getUpdateBackupBaseUrl() + "/app_all_ip_list_v2.json";
        } else {
            backupUrl = null;
        }
        if (!TextUtils.isEmpty(backupUrl) && !TextUtils.equals(backupUrl, url)) {
            // The retry is queued on the handler thread, not run inside the download callback.
            handler.post(() -> retryDownload(backupUrl));
            return true;
        }
        return false;
    }

    private void retryDownload(String backupUrl) {
        downloadIpList(backupUrl);
    }

    /**
     * Starts the handler thread lazily if start() has not run. Removing refreshTask before posting
     * it collapses several quick requests into one download.
     */
    public void requestRefresh() {
        if (handler == null) {
            startHandlerThread();
        }
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Loads only the cached list and does not download. A fresh list comes from requestRefresh.
     * When debug options are on, the URL is pointed at the selected backend environment before any
     * refresh.
     */
    public void start() {
        startHandlerThread();
        handler.post(() -> loadCachedIps());
        // 添加开发环境代码
        if (EnvConfig.isDebugOptionsEnabled()) {
            String backendServiceEnv = EnvConfig.getInstance().getBackendServiceEnv();
            updateIpListUrl(backendServiceEnv);
        }
    }

    /**
     * Each call starts another thread and points handler at it. requestRefresh calls it only while
     * handler is null.
     */
    public void startHandlerThread() {
        HandlerThread thread = new HandlerThread("IPListThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * A switch of the backend env points the list URL at that env and fetches the list again.
     */
    public void changeEnv(String backendServiceEnv) {
        updateIpListUrl(backendServiceEnv);
        requestRefresh();
    }

    /**
     * An empty environment falls back to the current environment key. With both a URL and a
     * quotes-HTTP mode, the mode is inserted before the extension, so "list.json" with mode "m"
     * becomes "list_m.json". replace rewrites every ".json" in the URL, not only the last. Without
     * a URL or a mode, the default list URL is restored.
     */
    public void updateIpListUrl(String backendServiceEnv) {
        EnvConfig envConfig = EnvConfig.getInstance();
        if (TextUtils.isEmpty(backendServiceEnv)) {
            backendServiceEnv = envConfig.getCurrentEnvKey();
        }
        String mode = envConfig.getQuotesHttpPref();
        String url = envConfig.getIpListUrl(backendServiceEnv);
        if (url != null && !TextUtils.isEmpty(mode)) {
            this.ipListUrl = url.replace(".json", "_" + mode + ".json");
        } else {
            this.ipListUrl = buildDefaultUrl();
        }
    }

}
