/*
 * Adapts a KeyedTransform to Glide's BitmapTransformation. The wrapped transform builds the output
 * bitmap, and its key() alone drives equals, hashCode and the disk cache key, so two instances
 * whose keys match are treated as the same transformation and share cached results.
 */
package com.dordevo.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import j$.util.Objects;

import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class KeyedBitmapTransformation extends BitmapTransformation {
    private final KeyedTransform transformer;
    /**
     * Fixed prefix written before the key, so this digest differs from another transformation that
     * hashes the same key string.
     */
    private static final byte[] idBytes = "com.draledor.controls.image.glide.GlideSingleTransformation".getBytes(Key.CHARSET);

    public KeyedBitmapTransformation(KeyedTransform transformer) {
        this.transformer = transformer;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof KeyedBitmapTransformation) {
            return Objects.equals(this.transformer.key(), ((KeyedBitmapTransformation)o).transformer.key());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes a fixed seed with the key's hash, so it stays consistent with equals, which
        // compares only keys.
        return Util.hashCode(-193701522, this.transformer.key().hashCode());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested output size are ignored, so the result depends only on the
        // wrapped transform.
        return this.transformer.transform(toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        messageDigest.update(this.transformer.key().getBytes(Key.CHARSET));
    }
}
