/*
 * Decompresses a gzip stream into a byte array and packs files into a zip archive, both reading in
 * fixed-size chunks. gunzip prints IO errors and returns whatever it has decompressed. zipFiles
 * closes its streams and then throws IO errors to the caller.
 */
package com.draledor.common.tools;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *     desc  : 压缩相关工具类
 */
public class ZipUtils {

    /**
     * 解压缩GZIP数据
     * @return 解压缩后的数据
     */
    public static byte[] gunzip(@NonNull InputStream in) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPInputStream gzIn = null;
        try {
            // If the header is not gzip, the constructor throws, gzIn stays null, and an empty
            // array is returned without closing in.
            gzIn = new GZIPInputStream(in);
            byte[] buf = new byte[256];
            int num;
            while (true) {
                // Reads 256 bytes at a time until read returns -1. On a mid-stream error, the
                // bytes decompressed so far are returned.
                num = gzIn.read(buf);
                if (num < 0) {
                    break;
                }
                byteArrayOutputStream.write(buf, 0, num);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzIn != null) {
                try {
                    // Closing the gzip stream also closes in.
                    gzIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 文件进行压缩
     * @param files    需要压缩文件的源地址
     * @param zipFile  压缩后文件的目的地址
     * @throws IOException e
     */
    public static void zipFiles(String[] files, String zipFile) throws IOException {

        // Creates or overwrites zipFile before any source file is opened.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (int i = 0; i < files.length; i++) {
                // A source that cannot be opened throws here, and the outer finally still closes
                // the archive.
                FileInputStream fileInputStream = new FileInputStream(files[i]);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 1024);
                try {
                    // The entry name is the text after the last "/", so "/data/log.txt" becomes
                    // "log.txt". Two sources with the same base name make putNextEntry throw.
                    zipOutputStream.putNextEntry(new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1)));
                    int size;
                    byte[] buffer = new byte[1024];
                    while ((size = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                        zipOutputStream.write(buffer, 0, size);
                    }

                } finally {
                    // Each source is closed even if writing it fails.
                    bufferedInputStream.close();
                }
            }
        } finally {
            zipOutputStream.close();
        }
    }
}
