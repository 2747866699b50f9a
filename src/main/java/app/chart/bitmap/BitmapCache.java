/*
 * Size-bounded memory cache of bitmaps keyed by string, which evicts the least recently used
 * entries once their total byte count exceeds the limit.
 */
package app.chart.bitmap;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapCache {

    /**
     * Bitmap 缓存。
     */
    private LruCache lruCache;

    /**
     * An eighth of the heap in KiB, e.g. 268435456 bytes gives 32768 KiB.
     */
    public BitmapCache() {
        // 最大 1/8 总内存。
        this((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    public BitmapCache(int sizeLimitKib) {
        // The limit is in bytes because sizeOf counts each bitmap's getByteCount; e.g. 32768 KiB
        // becomes 33554432 bytes.
        lruCache = new LruCache<String, Bitmap>(sizeLimitKib * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmap(String key) {
        if (lruCache != null) {
            return (Bitmap) lruCache.get(key);
        }
        return null;
    }

    public Bitmap putBitmap(String key, Bitmap bmp) {
        // Keeps the first bitmap stored for a key. If one exists, it is returned and bmp is not
        // stored; otherwise put runs and its previous-value result, null here, is returned.
        Bitmap existBitmap = getBitmap(key);
        if (existBitmap == null && lruCache != null && bmp != null) {
            return (Bitmap) lruCache.put(key, bmp);
        }

        return existBitmap;
    }
}
