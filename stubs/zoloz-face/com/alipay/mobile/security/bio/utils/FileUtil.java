// Stand-in for the ZOLOZ SDK's file helper (com.alipay.mobile.security.bio.utils), which no registry serves: an
// asset or a file read as UTF-8 text; null where it cannot be read.
package com.alipay.mobile.security.bio.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    private FileUtil() {
    }

    public static String assetsToString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getJsonFromFile(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
