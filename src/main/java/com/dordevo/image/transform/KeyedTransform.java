/*
 * Pairs a bitmap transform with a string key that identifies its output.
 */
package com.dordevo.image.transform;

import android.graphics.Bitmap;

public interface KeyedTransform {
    Bitmap transform(Bitmap source);

    String key();
}
