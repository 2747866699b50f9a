package com.draledor.stock.weibo.widget.viewer.scimgv;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * 当点击到图片时会回调该方法
     *
     * @param imageView imageView
     * @param x 点击到图片时的X坐标
     * @param y 点击到图片时的Y坐标
     */
    void onPhotoTap(ImageView imageView, float x, float y);
}
