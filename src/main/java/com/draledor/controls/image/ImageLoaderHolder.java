/*
 * Lazily creates one holder and hands out its GlideImageLoader, so every caller of getLoader
 * shares the same ImageLoader.
 */
package com.draledor.controls.image;

import app.image2.GlideImageLoader;
import imageloader.ImageLoader;

public class ImageLoaderHolder {

    public enum Priority {
        IMMEDIATE, LOW, NORMAL, HIGH
    }

    private final ImageLoader loader = new GlideImageLoader();
    private static volatile ImageLoaderHolder instance;

    private ImageLoaderHolder() {
    }

    /**
     * 所有跟图片加载相关，调用该方法
     * 获取到 ImageLoader 对象
     */
    public static ImageLoader getLoader() {
        if (null == instance) {
            synchronized (ImageLoaderHolder.class) {
                // The second check, together with the volatile field, keeps racing threads from
                // creating more than one holder on first use.
                if (null == instance) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance.loader;
    }

}
