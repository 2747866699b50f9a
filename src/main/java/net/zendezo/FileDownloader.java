/*
 * Builder-style file downloader. A caller uses create, may set a client and directory, then runs
 * execute for a blocking download or enqueue for a callback. Both build a Request from the URL,
 * send it through OkHttp3Instrumentation, and write a successful body to directory/fileName. When
 * no directory was set, the app's external files directory is used, or its internal files
 * directory if that is unavailable.
 */
package net.zendezo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.lib.basekit.utils.FileUtils;
import com.draledor.network.http.HttpClientManager;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具类
 * <p>
 * 使用示例：
 * // 同步下载
 * File file = FileDownloader.create(url, fileName)
 * .setDirectory(path)  // 可选，默认为应用私有目录
 * .execute();
 * <p>
 * // 异步下载
 * FileDownloader.create(url, fileName)
 * .setDirectory(path)  // 可选
 * .enqueue(new FileDownloader.DownloadCallback() {
 *
 * @Override public void onSuccess(File file) {
 *     // 处理成功
 * }
 * @Override public void onFailure() {
 *     // 处理失败
 * }
 * });
 */
@Instrumented
public class FileDownloader {
    private final String url;
    private final String fileName;
    private String directory;
    /**
     * Defaults to HttpClientManager's long-timeout client; setClient replaces it.
     */
    private OkHttpClient client = HttpClientManager.getInstance().getLongTimeoutClient();

    private FileDownloader(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * 创建下载器实例
     *
     * @param url      下载地址
     * @param fileName 保存的文件名
     * @return FileDownloader实例
     */
    public static FileDownloader create(String url, String fileName) {
        return new FileDownloader(url, fileName);
    }

    /**
     * 设置OkHttpClient实例
     *
     * @param client 自定义的OkHttpClient
     * @return 当前实例，支持链式调用
     */
    public FileDownloader setClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /**
     * 设置保存目录
     *
     * @param directory 保存目录路径（可选）
     * @return 当前实例，支持链式调用
     */
    public FileDownloader setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    /**
     * 构建请求
     *
     * @return 构建好的Request对象，地址无效时为null
     */
    @Nullable
    private Request buildRequest() {
        try {
            // Request.Builder.url throws on a malformed URL. The error is printed and null is
            // returned.
            return new Request.Builder().url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存响应到文件
     *
     * @param response 响应对象
     * @return 目标文件
     */
    private File saveResponse(@Nullable Response response) {
        // Resolves the directory before building the File. The File is returned even when nothing
        // was written, so a file left from an earlier download of the same name stays in place.
        ensureDirectory();
        File file = new File(directory, fileName);
        if (response != null) {
            // Try-with-resources closes the body whether or not the status was successful.
            try (ResponseBody body = response.body()) {
                if (response.isSuccessful()) {
                    if (body != null) {
                        FileUtils.writeStreamToFile(body.byteStream(), file);
                    }
                }
            }
        }
        return file;
    }

    /**
     * 同步执行下载任务
     *
     * @return 目标文件对象
     */
    public File execute() {
        Response response = null;
        Request request = buildRequest();
        if (request != null) {
            try {
                // Any exception from the blocking call is printed, and the response stays null.
                response = Objects.nonNull(client) ? OkHttp3Instrumentation.newCall(client, request).execute() : client.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null response, from a bad URL or a failed call, still yields the target File with
        // nothing written.
        return saveResponse(response);
    }

    /**
     * 异步执行下载任务
     *
     * @param callback 下载回调，用于处理成功或失败的情况
     */
    public void enqueue(DownloadCallback callback) {
        final Request request = buildRequest();
        // A bad URL reports failure at once on the caller's thread, without any network call.
        if (request == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        (Objects.nonNull(client) ? OkHttp3Instrumentation.newCall(client, request) : client.newCall(request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // A non-success status closes the response and reports failure without touching
                // the file.
                if (!response.isSuccessful()) {
                    response.close();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                // Writes the file on OkHttp's callback thread, then passes the same File to
                // onSuccess.
                File file = saveResponse(response);
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }
        });
    }

    /**
     * 下载回调接口
     */
    public abstract static class DownloadCallback {
        public abstract void onSuccess(File file);

        public abstract void onFailure();
    }

    /**
     * Fills directory only once. getExternalFilesDir(null) can return null, in which case the
     * internal files directory is used.
     */
    private void ensureDirectory() {
        if (directory == null) {
            Context context = BaseApp.getContext();
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            directory = dir.getPath();
        }
    }
}
