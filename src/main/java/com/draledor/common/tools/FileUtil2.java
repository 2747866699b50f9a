/*
 * Reads and writes small text files, deletes file trees, and splits "dir/name" strings at the last
 * separator. Relative directories are placed under an external cache folder plus the app version
 * code, unless the Internal methods are told to use the directory as given. The FromAppDir and
 * ToAppDir variants use AppConfig.appContext. Reads decode UTF-8 and return "" for a null context,
 * a missing file or an I/O error, while writes use String.getBytes() and skip a null context or
 * empty text.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.text.TextUtils;

import app.quotes.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Deprecated
public class FileUtil2 {
    /**
     * 传入一个文件或目录路径，递归删除所有的孩子结点及自身,若为文件，删除自身，
     * @param file (file可以是文件,也可以是目录)
     */
    public static void deleteRecursively(File file) {
        // Deletion is depth-first, so each directory is already empty when its own delete runs;
        // listFiles gives null on an I/O error, and then that directory's children are not
        // visited.
        if(file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();

    }

    /**
     * 读文件，filePath 要/分割
     * @param context
     * @param filePath
     * @return
     */
    public static String readFileByPath(Context context, String filePath){
        // splitPath returns null for an empty path, which gives "", and throws
        // IllegalArgumentException when the path has no separator.
        String[] paths =  splitPath(filePath);
        if( paths != null){
            return readFile(context,paths[0],paths[1]);
        }else {
            return "";
        }
    }

    /**
     * 读一个文件，缓存的 , file /cache/app versionCode  /dir
     * <br>当没有时，返回空字符串
     * @param context
     * @param dir  可以是多个 /name/age/xxx
     * @param fileName
     * @return
     */
    public static String readFile(Context context, String dir, String fileName) {
        return readFileInternal( context,  dir,  fileName,false);
    }


    public static String readFileInternal(Context context, String dir, String fileName,boolean useDirAsIs) {
        String result = "";
        FileInputStream fis = null;
        if (context != null) {
            // When useDirAsIs is true, dir is used exactly as given.
            if(!useDirAsIs){
                // file /cache/app versionCode  /dir
                dir = FileCacheUtils.getExternalCacheRoot() + AppInfoUtils.getVersionCode(context) + File.separator + dir;
            }
            try {
                File file = new File(dir, fileName);
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    // available() is taken as the file size and the bytes are read in one call; an
                    // IOException resets the result to "".
                    byte[] bytes = new byte[fis.available()];
                    fis.read(bytes);
                    result = new String(bytes, "UTF-8");
                }
            } catch (IOException e) {
                result = "";
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 读一个文件
     * @param fileName
     * @return
     */
    public static String readFileFromAppDir(String fileName){
        String[] paths =  splitPath(fileName);
        if(paths != null)
            return readFile(AppConfig.appContext,paths[0],paths[1]);
        else{
            return "";
        }
    }


    /**
     * 读一个文件，根据路径，path是文件路径
     * @param context
     * @param path
     * @return
     */
    public static String readFileFromPath( Context context, String path){
        String result = "";
        FileInputStream fis = null;
        // context is only checked for null; path is used exactly as given.
        if(context != null){
            try{
                File file = new File(path);
                if(file.exists()){
                    fis = new FileInputStream(file);
                    byte[] bytes = new byte[fis.available()];
                    fis.read(bytes);
                    result = new String(bytes,"UTF-8");
                }
            }catch(IOException e){
                result = "";
                e.printStackTrace();
            }finally{
                try {
                    if(fis != null){
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 写一个文件到File/cache/app versionCode 下面filePath 要/分割
     * @param context
     * @param filePath
     * @param text
     */
    public static void writeFileByPath(Context context, String filePath, String text){
        String[] paths =  splitPath(filePath);
        if(paths != null){
            writeFile(context,paths[0],paths[1],text);
        }
    }

    /**
     * 写一个文件到File/cache/app versionCode 下面
     * @param context
     * @param dir
     * @param fileName
     * @param text
     */
    public static void writeFile(Context context, String dir, String fileName, String text) {
        writeFileInternal( context,  dir,  fileName,  text, false);
    }

    public static void writeFileInternal(Context context, String dir, String filename,
                                          String data, boolean isSystemCache) {
        // Empty or null data writes nothing, so an existing file keeps its old content.
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        if (!isSystemCache) {
            // The write root is getExternalCacheAppDir(), then a separator, the version code,
            // another separator and dir.
            dir = FileCacheUtils.getExternalCacheAppDir() + File.separator + AppInfoUtils.getVersionCode(context) + File.separator + dir;
        }

        OutputStream fos = null;
        try {
            File file = new File(dir);
            if (!file.exists()) {
                // Parent folders are created first; FileOutputStream then truncates any existing
                // file, so each write replaces the whole content.
                file.mkdirs();
            }
            file = new File(dir, filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // getBytes() uses the platform default charset, while the readers decode UTF-8.
            fos.write(data.getBytes());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写一个文件到File/cache/app versionCode 下面
     * @param fileName
     * @param text
     */
    public static void writeFileToAppDir(String fileName,String text) {
        String[] paths =  splitPath(fileName);
        if(paths != null){
            writeFile(AppConfig.appContext,paths[0],paths[1],text);
        }
    }

    /**
     * 分割路径，并校验
     * @param fullPath
     * @return
     */
    private static String[] splitPath(String fullPath) {
        // Splits at the last separator: "a/b/c.txt" gives ["a/b", "c.txt"] and "/c.txt" gives an
        // empty directory part. Empty input gives null, and input with no separator throws.
        if(TextUtils.isEmpty(fullPath)) return null;
        char split = File.separatorChar;
        int index = fullPath.lastIndexOf(split);
        if(index == -1){
            throw new IllegalArgumentException("文件路径必须包含文件分隔符："+split);
        }
        String[] result = new String[2];
        result[0] = fullPath.substring(0,index);
        result[1] = fullPath.substring(index+1);
        return result;
    }
}
