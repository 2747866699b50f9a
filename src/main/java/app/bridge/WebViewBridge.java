/*
 * Contract for a web view host: a named method call taking Bundle arguments, and a snapshot call
 * taking a destination Bitmap, flags, scales and a completion Runnable.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.os.Bundle;

public interface WebViewBridge {
    Object invokeMiscMethod(String method, Bundle args);

    void snapshotVisible(Bitmap dst, boolean scaleBy, boolean fullPage,
                         boolean crop, boolean keepAspect, float scaleX,
                         float scaleY, Runnable onComplete);
}
