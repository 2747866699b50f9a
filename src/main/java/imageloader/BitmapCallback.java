package imageloader;

import android.graphics.Bitmap;

/**
 * Receives a bitmap that ImageLoader loaded.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
