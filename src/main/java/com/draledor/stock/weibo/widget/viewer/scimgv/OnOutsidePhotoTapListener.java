/*
 * Callback that receives the ImageView when a tap lands outside the displayed image.
 */
package com.draledor.stock.weibo.widget.viewer.scimgv;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    /**
     * 当点击到图片以外时会回调该方法
     *
     * @param imageView imageView
     */
    void onOutsidePhotoTap(ImageView imageView);
}
