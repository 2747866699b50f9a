/*
 * Scales a bitmap to its ImageView's current on-screen size, but only when the desired height is
 * greater than the desired width. The view is held weakly, so the bitmap passes through unchanged
 * once the view has been collected. The cache key includes the view's current size, so it changes
 * once the view has been laid out.
 */
package com.dordevo.image.transform;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ViewSizeTransformation implements KeyedTransform {

    private int desiredWidth;
    private int desiredHeight;
    private WeakReference<ImageView> viewReference;

    public ViewSizeTransformation(ImageView view, int desiredWidth, int desiredHeight) {
        this.viewReference = new WeakReference<>(view);
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // If the view has been collected, the source bitmap is returned as it is.
        ImageView view = (ImageView)this.viewReference.get();
        if (view == null) {
            return bitmap;
        } else {
            int width = view.getWidth();
            int height = view.getHeight();
            // Scaling needs a bitmap of nonzero width, a desired size taller than it is wide, and
            // a view that has been measured to a nonzero size.
            if (bitmap.getWidth() != 0 && this.desiredHeight > this.desiredWidth && height != 0 && width != 0) {
                // The width follows the view, and the height is capped at the bitmap's height. For
                // example, a 300x600 view and a 200x400 bitmap give 300x400.
                return Bitmap.createScaledBitmap(bitmap, width, height > bitmap.getHeight() ? bitmap.getHeight() : height, false);
            } else {
                return bitmap;
            }
        }
    }

    @Override
    public String key() {
        ImageView view = this.viewReference.get();
        // Falls back to 0x0 when the view is gone, so the key changes as the view is measured or
        // collected.
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        return "transformation desiredWidth" + this.desiredWidth + " desiredHeight" + this.desiredHeight
                + " view" + width + "x" + height;
    }

}
