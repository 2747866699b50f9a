package com.draledor.stock.weibo.widget.viewer;

/**
 * Loads a picture into a page of the ImageViewer.
 */
public interface ImageLoader {
    void displayImage(int position, String src, ImageDrawee view);
}
