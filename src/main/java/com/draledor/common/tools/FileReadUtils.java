/*
 * Loads a text file into one string, by full path or by folder and name, with an empty folder
 * falling back to the external cache root.
 */
package com.draledor.common.tools;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileReadUtils {


    public static String readFileAsString(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        try (
                BufferedReader reader = new BufferedReader(new FileReader(file));
        ) {
            StringBuilder builder = new StringBuilder();

            String readStr;
            // readLine strips line breaks and none are re-added, so a file holding a, newline, b
            // returns ab.
            while ((readStr = reader.readLine()) != null) {
                builder.append(readStr);
            }

            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFileInDir(String dir, String fileName) {
        if (TextUtils.isEmpty(dir)) {
            dir = FileCacheUtils.getExternalCacheRoot();
        }
        // Adds a missing separator, so /x/y and a.txt become /x/y/a.txt.
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return readFileAsString(dir + fileName);
    }


}
