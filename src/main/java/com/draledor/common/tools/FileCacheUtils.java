/*
 * Resolves and creates the app's folders under the external cache and external files locations,
 * and reads or writes whole text files. Path getters start from the context's external cache or
 * files directory, append PathConstants.companyDirName and a sub-folder, and pass the result
 * through ensureDir so the folder exists before the path is returned. getImageCacheDir,
 * getFilesAppDir and getCrashDir return null when their base directory is unavailable. The file
 * helpers print I/O exceptions and return instead of throwing.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.draledor.base.app.BaseApp;
import com.draledor.common.context.AcpApplication;

import app.quotes.AppConfig;
import app.quotes.PathConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileCacheUtils {

    private static final String appDirName = PathConstants.companyDirName;

    /**
     * mkdirs also creates missing parents; an existing path, even a regular file, is left as it
     * is.
     */
    public static void ensureDir(String pathName) {
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * PrintWriter(File) creates the file or truncates an existing one to zero length, so this
     * empties content rather than only updating it; if the parent folder is missing, the
     * FileNotFoundException is printed and no file is made.
     */
    public static void touchFile(File file) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }


    public static String getDefaultImageCacheDir() {
        return getImageCacheDir(AppConfig.appContext);
    }

    public static String getImageCacheDir(Context context) {
        if (AcpApplication.getInstance().getExternalCacheDir() == null) {
            return null;
        }
        // getExternalCacheRoot already ends with a separator, so if ProcessUtils.getVersionCode
        // gives 125 the folder is <externalCache>/<companyDir>/125/image, one image folder per
        // version code.
        String cacheDir = getExternalCacheRoot() + ProcessUtils.getVersionCode(context);
        String imgDir = cacheDir + File.separator + "image";
        ensureDir(imgDir);
        return imgDir;
    }

    public static String getCacheSubDir(String subName) {
        if (TextUtils.isEmpty(subName)) {
            throw new IllegalArgumentException("子文件夹名称不能为空");
        }
        // Builds a relative string only and creates nothing; subName img gives /cache/img/, with
        // leading and trailing separators.
        return new StringBuffer().append(File.separator).append("cache").append(File.separator).append(subName).append(File.separator).toString();
    }


    /**
     * 外部缓存目录下的应用目录（末尾不带分隔符）
     */
    public static String getExternalCacheAppDir() {
        return new StringBuilder(128).append(getExternalCacheDir2()).append("/").append(PathConstants.companyDirName).toString();
    }


    public static String getCrashDir() {

        String appDir = getFilesAppDir();
        if (TextUtils.isEmpty(appDir)) {
            return null;
        }

        // Resolves to <externalFiles>/<companyDir>/crash, creating both levels on demand.
        String crashDir = appDir + File.separator + "crash";
        ensureDir(crashDir);
        return crashDir;
    }

    /**
     * 获取安装包的缓存目录（末尾带分隔符）
     */
    public static String getExternalCacheRoot() {
        AcpApplication acpApplication = AcpApplication.getInstance();
        // Takes the cache directory from AcpApplication, whereas getExternalCacheDir2 uses
        // AppConfig.appContext and getShareDir uses BaseApp.getContext().
        return String.valueOf(acpApplication.getExternalCacheDir()) + File.separator + PathConstants.companyDirName + File.separator;
    }

    /**
     * /mnt/sdcard/Android/data/app.package.name/cache/
     */
    public static File getExternalCacheDir2() {
        return AppConfig.appContext.getExternalCacheDir();
    }


    public static String getFilesAppDir() {
        String filesDir = getExternalFilesPath();
        // getExternalFilesDir returns null when shared storage is unavailable, and
        // TextUtils.isEmpty treats that null as empty.
        if (TextUtils.isEmpty(filesDir)) {
            return null;
        }

        String appDir = filesDir + File.separator + appDirName;

        ensureDir(appDir);
        return appDir;
    }

    /**
     * /mnt/sdcard/Android/data/app.package.name/files/
     */
    private static String getExternalFilesPath() {
        File file = BaseApp.getContext().getExternalFilesDir(null);
        if (file != null) {
            return file.getPath();
        }
        return null;
    }

    public static File getShareDir(){
        File shareDir = new File(BaseApp.getContext().getExternalCacheDir(), "share");
        if (!shareDir.exists()) {
            // mkdir creates only the share folder itself, so it relies on the external cache
            // directory already existing.
            shareDir.mkdir();
        }
        return shareDir;
    }

    /**
     * 读取文件内容为字符串
     */
    public static String readFileToString(File file) {
        if (file == null) {
            return null;
        }
        String content = null;
        // Loads the whole file into memory as UTF-8; a missing file or read error leaves content
        // null, while an empty file gives an empty string.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            content = source.readString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }


    public static void writeStringToFile(File file, String text) {
        if (file == null || text == null) {
            return;
        }

        // Okio.sink(file) replaces existing content; a missing parent folder ends in the
        // FileNotFoundException branch.
        try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(file))) {
            bufferedSink.writeUtf8(text);
            bufferedSink.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void appendLineToFile(String line, File file) {
        writeLineToFile(line, file, true);
    }

    /**
     * Each call writes text followed by an empty line, so entries end up separated by blank lines.
     * Auto-flush follows the append flag; closing the writer flushes either way.
     */
    public static void writeLineToFile(String text, File file, boolean append) {
        if (file == null || text == null) {
            return;
        }
        // With append false the FileOutputStream truncates first, so only this entry remains.
        try (
                PrintWriter writer = new PrintWriter(new FileOutputStream(file, append), append);
        ) {
            writer.println(text);
            writer.println();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
