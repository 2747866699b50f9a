/*
 * Declares the hook that the editor uses to load an image from a Uri into an ImageView.
 */
package com.dordevo.post.post.editor;

import android.net.Uri;
import android.widget.ImageView;

/**
 * 回调：加载图片
 */
public interface ImageLoadCallback {
    void loadImageInto(ImageView imageView, Uri uri);
}
