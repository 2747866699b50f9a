/*
 * Caches an image's size as a string in the guest key-value store, under "ImageSize_" followed by
 * the image link. load reads the value asynchronously and passes the callback the parsed size. If
 * the value is absent or ImageSize.parse throws NumberFormatException, the callback gets null
 * instead. save writes the size's toString form.
 */
package emoji;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;

import app.cache.KeyValueStore;
import emoji.ImageSize;
import callback.ResultCallback;

/**
 * 图片大小的缓存
 *
*/
@Instrumented
public class ImageSizeCache {

    public static void load(String imgLink, @NonNull final ResultCallback<ImageSize> callback) {
        KeyValueStore.forGuest().getStringAsync("ImageSize_" + imgLink, null, new ResultCallback<String>() {
            @Override
            public void onResult(String showImageOption) {
                ImageSize size = null;
                try {
                    size = showImageOption != null ? ImageSize.parse(showImageOption) : null;
                } catch (NumberFormatException e) {
                    size = null;
                }
                callback.onResult(size);
            }
        });

    }

    public static void save(String imgLink, ImageSize size) {
        // Empty links and null sizes are ignored, so nothing is stored for them.
        if (!TextUtils.isEmpty(imgLink) && size != null) {
            KeyValueStore.forGuest().putAsync("ImageSize_" + imgLink, size.toString());
        }
    }


}
