package com.draledor.stock.weibo.widget.viewer;

import com.bumptech.glide.Glide;

/**
 * The ImageViewer's loader: pictures come through Glide.
 */
public class PhotoLoader implements ImageLoader {

    @Override
    public void displayImage(int position, String src, ImageDrawee view) {
        Glide.with(view).load(src).into(view);
    }
}
