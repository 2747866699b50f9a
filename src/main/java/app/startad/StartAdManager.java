/*
 * Keeps the cached start-up ad images in step with the server's list and stores the raw response.
 * preload starts one fetch guarded by the preloaded flag, and the result goes to syncAds. syncAds
 * deletes cached files whose names match no ad URL and downloads missing images under a .temp
 * name, renaming each one when it completes. It then writes the response body to start.json under
 * cacheDir, and an empty ad list instead wipes the image cache and the stored start.json. The
 * single instance comes from a holder class.
 */
package app.startad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.ProcessUtils;
import com.draledor.stock.bean.StartADBean;
import com.draledor.stock.global.AppGlobals;

import app.api2.ApiProvider;
import app.log.Logger;
import app.quotes.AppConfig;
import callback.ResultObserver;
import download.DownloadManager2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import zlc.season.rxdownload2.entity.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartAdManager {

    /**
     * Set after a fetch is started and cleared by either callback, so a later preload can fetch
     * again.
     */
    private static volatile boolean preloaded;

    static void setPreloaded(boolean preloaded) {
        StartAdManager.preloaded = preloaded;
    }

    private void fetchStartAds() {
        ApiProvider.getHomeApi()
                .fetchStartImage().subscribe(new ResultObserver<List<StartADBean>>() {
                    @Override
                    public void onFailed(String code, String error) {
                        super.onFailed(code, error);
                        setPreloaded(false);
                    }

                    @Override
                    public void onResult(@NonNull List<StartADBean> ads) {
                        setPreloaded(false);
                        // The body handed on here is what syncAds writes to start.json.
                        handleAds(StartAdManager.this, ads, getBizBody());
                    }
                });
    }


    /**
     * Static bridge that lets the anonymous observer reach the private syncAds.
     */
    static void handleAds(StartAdManager manager, List<StartADBean> startADBeans, String body) {
        manager.syncAds(startADBeans, body);
    }

    public static StartAdManager getInstance() {
        return InstanceHolder.get();
    }

    private static class InstanceHolder {
        /**
         * Created on the first get call, with class initialization making sure it is built once.
         */
        private static final StartAdManager INSTANCE = new StartAdManager();

        static StartAdManager get() {
            return INSTANCE;
        }
    }

    /**
     * 同步处理广告数据，删除不使用的广告图片，下载即将使用的广告图片，并把整个服务端传过来的数据存储到本地。
     *
     * @param startADBeans 广告数据列表
     */
    private void syncAds(List<StartADBean> startADBeans, String bizbody) {
        final String cachePath = FileCacheUtils.getDefaultImageCacheDir();
        // Without an image cache directory nothing is changed, not even start.json.
        if (cachePath == null) {
            return;
        }
        if (CollectionUtils2.isEmptyCollection(startADBeans)) {
            //data的长度为0时，删除缓存文件
            FileUtil2.deleteRecursively(new File(cachePath));
            // The local File named cacheDir is declared later, so cacheDir here is the static
            // relative path, giving the external cache dir / version code / cache/home/ /
            // start.json.
            FileUtil2.deleteRecursively(new File(FileCacheUtils.getExternalCacheAppDir()
                    + File.separator + ProcessUtils.getVersionCode(AppConfig.appContext)
                    + File.separator
                    + cacheDir + File.separator + "start.json"));
            return;
        }


        final File cacheDir = new File(cachePath);
        //已经下载的文件列表
        List<String> alreadyDownloadedFiles = new ArrayList<>();
        //下载链接中的文件名称列表
        List<String> downloadLinkedFiles = new ArrayList<>();
        //下载链接列表
        List<String> downloadLink = new ArrayList<>();
        File[] files = cacheDir.listFiles();
        if (!CollectionUtils2.isEmptyArray(files)) {
            for (File file : files) {
                alreadyDownloadedFiles.add(file.getName());
            }
        }

        for (StartADBean startADBean : startADBeans) {
            String link = startADBean.getImageUrl();
            if (!TextUtils.isEmpty(link)) {
                // Keeps the text after the last separator, so ".../img/a.png" becomes "a.png";
                // empty URLs are skipped so both lists stay index-aligned.
                downloadLinkedFiles.add(link.substring(link.lastIndexOf(File.separator) + 1));
                downloadLink.add(link);
            }
        }

        //删除文件夹中不需要的图片（表现为之前已经下载好，但是下载链接中已经不包含的图片）
        for (String file : alreadyDownloadedFiles) {
            // Names are compared exactly, so an unfinished "a.png.temp" also counts as unused and
            // is deleted.
            if (!downloadLinkedFiles.contains(file)) {
                //已经下载的文件不存在下载链接中，删除
                FileUtil2.deleteRecursively(new File(cacheDir.getPath() + File.separator + file));
            }
        }

        // Index i selects the same ad in downloadLinkedFiles and downloadLink.
        for (int i = 0; i < downloadLinkedFiles.size(); i++) {

            final String fileName = downloadLinkedFiles.get(i);
            // Writing to a temp name keeps a partial file from carrying the final name that the
            // skip check treats as complete.
            final String tempFileName = fileName + ".temp";
            if (!alreadyDownloadedFiles.contains(fileName)) {
                //下载即将使用的文件
                DownloadManager2.getInstance().download(downloadLink.get(i), tempFileName, cacheDir.getPath())
                        .subscribe(new Observer<DownloadStatus>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(DownloadStatus downloadStatus) {
                                Logger.debug("xyq", "total size--" + fileName + "-->" + downloadStatus.c());
                                Logger.debug("xyq", "download size--" + fileName + "-->" + downloadStatus.a());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.debug("loadStartAdvertising", "文件下载失败");
                                // A failed download removes its temp file, so the next sync
                                // retries it.
                                FileUtil2.deleteRecursively(new File(cacheDir.getPath() + File.separator + tempFileName));
                            }

                            @Override
                            public void onComplete() {
                                File temp = new File(FileCacheUtils.getDefaultImageCacheDir()
                                        + File.separator + tempFileName);
                                File cache = new File(FileCacheUtils.getDefaultImageCacheDir()
                                        + File.separator + fileName);

                                // If the rename fails the temp file is removed, leaving the image
                                // to be fetched on a later sync.
                                if (!temp.renameTo(cache)) {
                                    //下载的文件无法重命名，删除
                                    FileUtil2.deleteRecursively(temp);
                                }
                            }
                        });
            }
        }
        //本地存储文件
        FileUtil2.writeFile(AppGlobals.getApplication(), StartAdManager.cacheDir, "start.json", bizbody);

    }

    public static void preload() {
        // The flag is set only after the fetch has been started.
        if (!preloaded) {
            StartAdManager.getInstance().fetchStartAds();
            StartAdManager.setPreloaded(true);
        }
    }

    /**
     * Relative path with a trailing separator, used for start.json both when writing it and when
     * deleting it.
     */
    public final static String cacheDir = "cache" + File.separator + "home" + File.separator;
}
