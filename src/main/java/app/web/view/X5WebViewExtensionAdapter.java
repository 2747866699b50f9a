/*
 * Exposes an X5 web view extension as WebViewBridge, passing misc-method calls and visible-area
 * snapshots through unchanged. WebViewWrapper creates one only when the view returns a non-null
 * extension.
 */
package app.web.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.bridge.WebViewBridge;

class X5WebViewExtensionAdapter implements WebViewBridge {
    private final IX5WebViewExtension extension;

    public X5WebViewExtensionAdapter(IX5WebViewExtension extension) {
        this.extension = extension;
    }

    @Override
    public Object invokeMiscMethod(String id, Bundle params) {
        return extension.invokeMiscMethod(id, params);
    }

    @Override
    public void snapshotVisible(Bitmap bitmap, boolean justTheRecentContentRect, boolean shouldExcludeScrollbars, boolean scaleExcludeHead, boolean excludeCaret, float scale, float leftComp, Runnable onDone) {
        // All eight arguments, including the onDone Runnable, reach X5 in the same order with no
        // checks, so their meaning is whatever X5 defines for them.
        extension.snapshotVisible(bitmap, justTheRecentContentRect, shouldExcludeScrollbars, scaleExcludeHead, excludeCaret, scale, leftComp, onDone);
    }
}
