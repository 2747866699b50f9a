/*
 * Reads a file into a UTF-8 string, copies an input stream into a file, and writes or appends text
 * to a file. I/O failures are printed rather than thrown, so only the read reports failure,
 * through a null result.
 */
package com.dordevo.lib.basekit.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;
import okio.Okio;

public class FileUtils {

    /**
     * 把文件内容读出到String中
     */
    public static String readFileToString(File file) {
        // Null comes back both for a null file and for a failed read, so a null result alone does
        // not tell the two apart.
        if (file == null) {
            return null;
        }
        String source = null;
        try (BufferedSource bufferedSource = Okio.buffer(Okio.source(file))) {
            source = bufferedSource.readString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return source;
    }

    /**
     * 把输入流写到文件中
     */
    public static void writeStreamToFile(InputStream inputStream,
                                         File file
                                         ) {
        if (inputStream == null || file == null) {
            return;
        }
        OutputStream outputStream = null;
        try {
            // Opened without an append flag, so any existing file is truncated before the copy
            // starts.
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer,0,len);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's input stream is closed here too, so it cannot be reused after this
                // call.
                inputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 追加文件：使用PrintWriter
     * @param logs 日志
     */
    public static void appendText(String logs, File file) {
        writeText(logs, file, true);
    }

    public static void writeText(String text, File file, boolean append) {
        if (file == null || text == null) {
            return;
        }
        // With append true, the file is extended and the writer flushes on each println. With
        // false, the file is overwritten.
        try (PrintWriter writer = new PrintWriter(new FileOutputStream(file, append), append);) {
            writer.println(text);
            // Each call ends with an extra empty line, so appended entries are separated by a
            // blank line.
            writer.println();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
