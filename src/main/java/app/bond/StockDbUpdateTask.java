/*
 * Keeps the local stock code table in step with a remote version number. When a full update is
 * requested or the local number is lower, a definition file is downloaded in the background,
 * parsed and written over the whole table; otherwise an API is asked for changes since the local
 * version and those are applied. run is the entry point: startDownload subscribes the download and
 * returns at once, and run then blocks on waitLock until finishUpdate or a download handler wakes
 * it, or a timeout passes. The static running and fullUpdating flags make overlapping runs skip,
 * and dbLock keeps table writes apart. When there is no local version and the table is still empty
 * after waiting, the gzipped backup from assets is written instead.
 */
package app.bond;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONReader;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ZipUtils;
import com.draledor.network.RetrofitProvider;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockChangesBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.db.StockDatabaseHelper;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.net.bean.StockAllListBean;
import com.draledor.stock.net.bean.StockNetBean;

import app.api2.StockHqApi;
import app.bus.event.EmptyTag;
import app.log.Logger;
import app.quotes.AppConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import download.DownloadManager2;

import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 股票代码表更新任务：下载文件进行全量更新，或通过Api进行增量更新；本地无数据时写入assets中的备份数据。
 */
public class StockDbUpdateTask implements Runnable {

    private static final String TAG = "UpdateStockDBTask";

    /**
     * Upper bound for waiting on the main configuration in startDownload, which polls in 300 ms
     * steps.
     */
    private static final long definitionWaitMillis = TimeUnit.SECONDS.toMillis(10);
    /**
     * How long run waits for a started download to write the table before checking whether the
     * backup is needed, and also the length of each wait in run's final loop.
     */
    private static final long downloadWaitMillis = TimeUnit.SECONDS.toMillis(15);

    /**
     * Static so that separate task instances see it: run sets it, and finishUpdate and run's
     * finally clear it; a run that finds it set logs and returns.
     */
    private static boolean running = false;
    /**
     * Set when the download is subscribed and cleared by the download's error or completion
     * handler; while it is true, run's finally keeps waiting and new runs are skipped.
     */
    private static boolean fullUpdating = false;//当前是否正在执行全量更新流程（包括获取、解析、处理数据）
    /**
     * Monitor for waitForDownload and notifyWaiters; a notify lets run continue before its timeout
     * ends.
     */
    private final Object waitLock = new Object();
    private final boolean fullUpdate;
    private final BondUpdateTask.BondCallback callback;
    private String downloadDir;
    /**
     * Version read from the parsed file by parseStockList; only loadLocalBackup reads it back.
     */
    private String stockVersion;
    /**
     * Percentage threshold for the next progress log line; it is reset to 0 before each download
     * and raised by 20 after each line is logged.
     */
    private int downloadProgress;
    /**
     * Held around both table replacement and incremental saves, so the two kinds of write never
     * overlap, across instances too.
     */
    public static final Object dbLock = new Object();

    public StockDbUpdateTask(boolean fullUpdate, BondUpdateTask.BondCallback callback) {
        this.fullUpdate = fullUpdate;
        this.callback = callback;
    }

    /**
     * Removes the downloaded definition files in downloadDir and the stored G_STOCK_FILE_URL
     * preference, so a new download starts from nothing.
     */
    private void clearDefinitionFiles() {
        deleteFiles(DownloadManager2.getInstance().getFiles("definition", downloadDir));
        PreferenceStore.getDefault().remove2("G_STOCK_FILE_URL");
    }

    /**
     * Null or empty arrays are ignored; an exception stops the loop and is only printed.
     */
    private void deleteFiles(File[] files) {
        if (files != null && files.length > 0) {
            try {
                for (File file : files) {
                    if (file.exists())
                        file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only once the download has been subscribed; every false return means nothing is
     * running in the background, so run shortens its wait.
     */
    @SuppressLint("CheckResult")
    private boolean startDownload(final Context context, final String localVersion) {
        long waitMillis = 0;
        // The counter grows before each 300 ms sleep, so after 33 sleeps it is 9900 and the 34th
        // brings it to 10200, which passes definitionWaitMillis and gives up. An interrupt is
        // printed and polling goes on.
        while (AppSession.appConfig == null) {
            try {
                Logger.info(TAG, "等待主配置加载完成...");
                waitMillis += 300;
                Thread.sleep(300);
                if (waitMillis >= definitionWaitMillis) {
                    return false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        AppConfigBean.Configbean.commonsBean commons = AppConfigBean.getCommons();
        final String version = commons.stockDefinitionVersion;
        // Without a remote version number there is nothing to compare or request.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // finishUpdate with no data change only resets running and wakes waiters; the stored
        // version stays as it is.
        if (isUpToDate(localVersion, version)) {
            finishUpdate(false, null);
            log("本地数据已是最新，无需更新");
            return false;
        }
        File externalCacheDir = context.getExternalCacheDir();
        // Prefers external cache storage and falls back to the app's internal cache when none is
        // available.
        downloadDir = (externalCacheDir == null ? context.getCacheDir() : externalCacheDir).getPath();
        clearDefinitionFiles();
        // The remote version goes into the _version query parameter, for example _version=13, so
        // each version gets its own URL.
        final String downloadUrl = Uri.parse(commons.stockDefinitionV3Url).buildUpon()
                .appendQueryParameter("_version", version).build().toString();
        downloadProgress = 0;
        log("正在下载股票代码文件... " + downloadUrl);
        DownloadManager2.getInstance().withRetrofit(RetrofitProvider.getDefaultRetrofit())
                .download(downloadUrl, "definition", downloadDir)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        fullUpdating = true;
                    }
                })
                .subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus downloadStatus) throws Exception {
                        // Logs only when a()*100/c() reaches the threshold: with threshold 0 the
                        // first callback logs and raises it to 20, a later value of 35 logs and
                        // raises it to 40, and 38 after that logs nothing. A zero c() skips the
                        // check and avoids a division by zero.
                        long totalSize = downloadStatus.c();
                        if (totalSize != 0 && downloadStatus.a() * 100 / totalSize >= downloadProgress) {
                            log("文件下载进度：" + downloadStatus.b());
                            downloadProgress += 20;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On a failed download the partial files are removed and the full-update flag
                    // is cleared before waking run, so run can go on to check the table.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        log("文件下载失败：" + e.toString());
                        abortUpdate();
                        clearDefinitionFiles();
                        fullUpdating = false;
                        notifyWaiters();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        try {
                            // Only the first matching file is parsed; parseStockList returns null
                            // on any parse or validity failure, and applyFullUpdate then returns
                            // without writing.
                            File[] files = DownloadManager2.getInstance().getFiles("definition", downloadDir);
                            log("文件下载成功：" + Arrays.toString(files));
                            if (files != null && files.length > 0) {
                                List<String[]> list = parseStockList(new FileInputStream(files[0]));
                                applyFullUpdate(list, version);
                                deleteFiles(files);
                            } else abortUpdate();
                        } catch (Throwable e) {
                            log("下载文件解析异常，本次跳过");
                            abortUpdate();
                            clearDefinitionFiles();
                        } finally {
                            fullUpdating = false;
                            notifyWaiters();
                        }
                    }
                });
        return true;
    }

    /**
     * Stored version of the local table; it is the baseline for both the full and the incremental
     * decision.
     */
    private String getLocalVersion() {
        return AppSettings.getStockCodeVersion(AppConfig.appContext);
    }

    /**
     * 按首列的变更类型（1、2、3）分类处理增量数据
     */
    private void applyIncrementalUpdate(String localVersion) {
        log(String.format("请求增量更新Api，localVersion：%s", localVersion));
        StockChangesBean response = StockHqApi.querySecurityChanges(localVersion);
        // Needs a response whose ro result is ok; a null response or a failed result is only
        // logged.
        if (response != null && response.ro != null && response.ro.ok) {
            StockChangesBean.Data data = response.data;
            log("Api返回增量数据：" + data);
            // If the version is unchanged there is nothing to apply, and the method returns
            // without finishUpdate; running is then reset by run's finally.
            if (data != null && !localVersion.equals(data.version)) {
                List<StockNetBean> added = new ArrayList<>();
                List<StockNetBean> updated = new ArrayList<>();
                List<StockNetBean> removed = new ArrayList<>();
                List<String[]> changes = data.changes;
                if (changes != null) {
                    log(String.format("增量数据size：%s", changes.size()));
                    for (String[] array : changes) {
                        // Empty rows, and rows StockNetBean.convert cannot turn into a bean, are
                        // skipped.
                        if (array == null || array.length == 0)
                            continue;
                        StockNetBean bean = StockNetBean.convert(array);
                        if (bean == null)
                            continue;
                        // The first column is the change type, so a row such as {"2", ...} goes to
                        // updated; any value other than 1, 2 or 3 is dropped silently.
                        switch (array[0]) {
                            case "1":
                                added.add(bean);
                                break;
                            case "2":
                                updated.add(bean);
                                break;
                            case "3":
                                removed.add(bean);
                                break;
                        }
                    }
                }
                // The database is touched only when at least one list has rows.
                if (!added.isEmpty() || !updated.isEmpty() || !removed.isEmpty()) {
                    // Removals, updates and additions go to saveAll in that order.
                    applyIncrementalData(removed, updated, added, data.version);
                } else {
                    log("分类处理增量数据全部为空，增量更新中断");
                }
            }
        } else {
            log("Api请求失败：" + response);
        }
    }

    /**
     * Compares versions as numbers: local "12" against remote "13" gives 12 < 13, so not up to
     * date; an equal or higher local value counts as current.
     */
    private boolean isUpToDate(String localVersion, String remoteVersion) {
        double localValue = StringUtils2.parseDoubleOrZero(localVersion);
        double remoteValue = StringUtils2.parseDoubleOrZero(remoteVersion);
        return localValue >= remoteValue;
    }

    /**
     * Wakes one thread waiting on waitLock; called from finishUpdate, from both download handlers
     * and from run's finally.
     */
    private void notifyWaiters() {
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    /**
     * 解析全量股票代码数据，成功时记录数据版本号
     */
    private List<String[]> parseStockList(InputStream inputStream) {
        // The reader is closed in finally even on failure; the result stays null unless the object
        // parses and passes checkDataValid.
        JSONReader jsonReader = null;
        List<String[]> list = null;
        try {
            long startTime = SystemClock.elapsedRealtime();
            jsonReader = new JSONReader(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")));
            StockAllListBean bean = jsonReader.readObject(StockAllListBean.class);
            if (bean == null) {
                log("数据解析错误，全量更新失败");
            } else if (!bean.checkDataValid()) {
                log("数据不完整，全量更新失败");
            } else {
                list = bean.data;
                // Kept as a side effect so that loadLocalBackup can pass on the backup's own
                // version.
                stockVersion = bean.version;
                log(String.format("解析完成total：%s version：%s 耗时：%s",
                        bean.total, bean.version, SystemClock.elapsedRealtime() - startTime));
            }
        } catch (Exception e) {
            log("解析数据异常--：" + e.toString());
        } finally {
            try {
                if (jsonReader != null)
                    jsonReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads the gzipped stock_list asset fully into memory before parsing it; run calls this only
     * when there is no local version and the table is empty.
     */
    private void loadLocalBackup(Context context) {
        log("开始读取本地数据");
        InputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = context.getAssets().open("stock_list.gzip");
            bytes = ZipUtils.gunzip(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // A gunzip failure or a missing asset leaves bytes null and stops here without writing.
        if (bytes == null) {
            log("解压本地数据失败");
            return;
        }
        log("解压本地数据成功，字节数(KB)：" + bytes.length / 1024.0F);
        inputStream = new ByteArrayInputStream(bytes);
        // Java evaluates arguments left to right, so parseStockList sets stockVersion before the
        // field is read for the second argument.
        applyFullUpdate(parseStockList(inputStream), stockVersion);
    }

    private void abortUpdate() {
        finishUpdate(false, null);
    }

    /**
     * The version is saved and an EmptyTag event posted only when data changed; a change with a
     * null version still posts the event. In each case running is cleared and one waiter is woken.
     */
    private void finishUpdate(boolean dataChange, @Nullable String newVersion) {
        if (dataChange) {
            if (newVersion != null) {
                AppSettings.setStockCodeVersion(AppGlobals.getContext(), newVersion);
                log("更新版本号：" + newVersion);
            }
            EventBus.getDefault().post(new EmptyTag());
        }
        running = false;
        notifyWaiters();
        Logger.info(TAG, "updateFinished,dataChange=" + dataChange + ",newVersion=" + newVersion);
    }

    /**
     * Waits until notified or until timeout ms have passed; an interrupt is printed and ends the
     * wait.
     */
    private void waitForDownload(long timeout) {
        synchronized (waitLock) {
            try {
                waitLock.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void applyFullUpdate(List<String[]> list, String version) {
        // A null or empty list returns without finishUpdate, leaving running to run's finally.
        if (CollectionUtils2.isEmptyCollection(list)) {
            return;
        }
        // Parallel to list: weights[i] holds the weight for the first column of row i, or null
        // when the map has no such code; every entry stays null if the weight map cannot be
        // loaded.
        String[] weights = new String[list.size()];
        Map<String, String> map = StockWeightUpdater.loadWeightMap();
        if (map != null) {
            long startTime = SystemClock.elapsedRealtime();
            for (int i = 0; i < list.size(); i++) {
                String[] data = list.get(i);
                String weight = map.get(data[0]);
                weights[i] = weight;
            }
            log(String.format("权重数据耗时：%s", SystemClock.elapsedRealtime() - startTime));
        }
        synchronized (dbLock) {
            long startTime = SystemClock.elapsedRealtime();
            // A result above zero counts as success and decides whether the version is saved.
            long result = StockDao.replaceTable(list, weights);
            if (result > 0) {
                log(String.format("全量更新成功：%s version：%s 耗时：%s", result, version, SystemClock.elapsedRealtime() - startTime));
            } else {
                log("全量更新失败");
            }
            finishUpdate(result > 0, version);
        }
    }

    private void applyIncrementalData(List<StockNetBean> removed, List<StockNetBean> updated, List<StockNetBean> added, String version) {
        synchronized (dbLock) {
            long startTime = SystemClock.elapsedRealtime();
            // Same rule as the full update: only a result above zero saves data.version.
            long result = StockDao.saveAll(removed, updated, added);
            if (result > 0) {
                log(String.format("增量更新成功：%s version：%s 耗时：%s", result, version, SystemClock.elapsedRealtime() - startTime));
            } else {
                log("增量更新失败");
            }
            finishUpdate(result > 0, version);
        }
    }

    /**
     * Synchronized because the download handlers and run can log from different threads; messages
     * longer than 1000 characters are cut to 1000.
     */
    private synchronized void log(String msg) {
        if (msg != null && msg.length() > 1000) {
            msg = msg.substring(0, 1000);
        }
        Logger.info(TAG, DateUtil2.formatDateTime(System.currentTimeMillis()) + "：" + msg);
    }

    @Override
    public void run() {
        Context context = AppConfig.appContext;
        // A task already marked running, or a full download still going from an earlier run, makes
        // this call return without invoking the callback.
        if (running) {
            log(String.format("正在执行%s更新，本次忽略", (fullUpdate ? "全量" : "增量")));
            return;
        }

        if (fullUpdating) {
            log("已进入全量更新流程，本次忽略");
            return;
        }

        // A failure to open the database is only logged, and the update still goes ahead.
        try {
            StockDatabaseHelper.openDatabase(context);
        } catch (Exception e) {
            Logger.info(TAG, Log.getStackTraceString(e));
        }

        running = true;

        try {
            String localVersion = getLocalVersion();
            String remoteVersion = AppConfigBean.getCommons().stockDefinitionVersion;
            long waitMillis = downloadWaitMillis;
            boolean applyBackup = false;
            // Takes the full path when asked or when the local number is lower; for example local
            // 12 and remote 13 go full even with fullUpdate false.
            if (fullUpdate || !isUpToDate(localVersion, remoteVersion)) {
                log(String.format("开始执行全量更新，localVersion：%s", localVersion));
                if (!startDownload(context, localVersion))//下载在子线程进行，返回true表示已开始下载
                    waitMillis = 10;//未开始下载时，快速执行备份逻辑
                // The backup is considered only when there is no local version, which means the
                // table may never have been filled.
                applyBackup = TextUtils.isEmpty(localVersion);
            } else if (!TextUtils.isEmpty(localVersion)) {//调用增量更新接口
                applyIncrementalUpdate(localVersion);
            } else {
                log("localVersion为空，增量更新失败");
            }
            if (applyBackup) {//版本号为空时，检查本地数据表是否初始化完成，未完成则从备份文件初始化数据库；
                waitForDownload(waitMillis);//等待下载写库完成或超时
                // Reached when the download never started (10 ms wait), failed or timed out; only
                // an empty table gets the assets backup.
                if (StockDao.isEmpty()) {
                    log("全量下载失败或者超时，写入本地备份数据");
                    loadLocalBackup(context);
                }
            }
        } catch (Throwable e) {
            // Any error is only logged; the finally block still resets state and calls back.
            log("股票数据更新异常，本次跳过");
        } finally {
            while (fullUpdating) {//等待已开始的下载及写库结束
                waitForDownload(downloadWaitMillis);
            }
            // The flags are reset even if another path already cleared them; then waiters and the
            // callback are told that this run has ended.
            running = false;
            fullUpdating = false;
            notifyWaiters();
            if (callback != null) {
                callback.onAlreadyComplete();
            }
        }
    }
}
