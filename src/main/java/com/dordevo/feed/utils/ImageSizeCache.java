/*
 * Caches image sizes per url in the guest key-value store under keys prefixed "ImageSize_". A size
 * is stored as ImageSize.toString() and read back with ImageSize.parse.
 */
package com.dordevo.feed.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import emoji.ImageSize;

import app.cache.KeyValueStore;
import callback.ResultCallback;

@Instrumented
public class ImageSizeCache {
    public static void getImageSize(String url, @NonNull ResultCallback<ImageSize> callback) {
        // The lookup is asynchronous; the callback receives null when nothing is stored or when
        // parsing throws NumberFormatException.
        KeyValueStore.forGuest().getStringAsync("ImageSize_" + url, null, (String result) -> {
            ImageSize imageSize = null;
            if (result != null) {
                try {
                    imageSize = ImageSize.parse(result);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
            callback.onResult(imageSize);
        });
    }

    public static void saveImageSize(String url, ImageSize image) {
        // Empty or null urls and null sizes are never written.
        if (!TextUtils.isEmpty(url) && image != null) {
            KeyValueStore.forGuest().putAsync("ImageSize_" + url, image.toString());
        }
    }
}
