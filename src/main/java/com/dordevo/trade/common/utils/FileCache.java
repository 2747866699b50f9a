/*
 * Stores one object per file as JSON in the app's external cache directory. The static load and
 * save name the file fileName + "_" + the class's simple name, so using the same name with two
 * classes gives two separate files. read parses the file synchronously on the caller's thread.
 * write serializes at once but hands the file write to BackgroundExecutor, so a read right after a
 * write can still see the previous content.
 */
package com.dordevo.trade.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.tools.FileCacheUtils;

import executor.BackgroundExecutor;
import common.json.JsonParser;
import app.log.Logger;

import java.io.File;

@Instrumented
public class FileCache<T> {
    private final String fileName;

    public FileCache(@NonNull String fileName) {
        this.fileName = fileName;
    }

    private File getCacheFile() {
        String cacheDir = FileCacheUtils.getExternalCacheAppDir();
        return new File(cacheDir, fileName);
    }

    public static <T> T load(String fileName, Class<T> clazz) {
        String fileKey = fileName + "_" + clazz.getSimpleName();
        FileCache<T> fileCache = new FileCache<>(fileKey);
        return fileCache.read(clazz);
    }

    public static <T> void save(String fileName, Class<T> clazz, T info) {
        String fileKey = fileName + "_" + clazz.getSimpleName();
        if (TextUtils.isEmpty(fileKey)) {
            return;
        }
        FileCache<T> fileCache = new FileCache<>(fileKey);
        fileCache.write(info);
    }

    /**
     * Returns null when the file does not exist, as well as when parsing fails.
     */
    public T read(Class<T> clazz) {
        T info = null;
        File file = getCacheFile();
        if (file.exists()) {
            String json = FileCacheUtils.readFileToString(file);
            try {
                info = JsonParser.parseObject(json, clazz);
            } catch (Exception ignore) {
                // 解析失败时返回 null。
            }
        }
        return info;
    }

    public void write(T cache) {
        String json = FastJsonInstrumentation.toJSONString(cache);
        // An empty serialization result schedules no write, leaving any existing file in place.
        if (!TextUtils.isEmpty(json)) {
            BackgroundExecutor.getInstance().execute(new FileWriteTask(json, getCacheFile()));
        }
    }

    static class FileWriteTask implements Runnable {
        String json;
        File file;

        public FileWriteTask(String json, File file) {
            this.json = json;
            this.file = file;
        }

        @Override
        public void run() {
            if (file != null) {
                Logger.info("CacheUtil", "save : " + file.getAbsolutePath() + "\n : \n" + json);
            }
            FileCacheUtils.writeLineToFile(json, file, false);
        }
    }
}
