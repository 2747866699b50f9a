/*
 * Stand-in for Tencent X5 browser engine (TBS, com.tencent.smtt), which no registry serves and which is a whole
 * browser engine: only the members the app calls, handed on to the platform android.webkit classes.
 */
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

/** The X5 core's extension calls; only an X5 core gives one (this stand-in's WebView gives none). */
public interface IX5WebViewExtension {
    Object invokeMiscMethod(String id, Bundle params);

    void snapshotVisible(Bitmap bitmap, boolean justTheRecentContentRect, boolean shouldExcludeScrollbars,
                         boolean scaleExcludeHead, boolean excludeCaret, float scale, float leftComp, Runnable onDone);
}
