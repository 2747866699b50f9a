package com.draledor.stock.jsbridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Puts a script from the app's assets into the loaded page as a "javascript:" URL.
 */
public final class BridgeScriptInjector {
    private BridgeScriptInjector() {
    }

    public static void injectJavascriptFile(BridgeWebView view, String path) {
        String js = assetFileToString(view.getContext(), path);
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
    }

    /** Lines are joined without their breaks and "//" line comments dropped, so the URL stays one line. */
    static String assetFileToString(Context context, String path) {
        try (InputStream in = context.getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//")) {
                    sb.append(line);
                }
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
