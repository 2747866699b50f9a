/*
 * Thin wrapper over a disk string cache in which a null cache makes every call a no-op and get
 * return null.
 */
package com.hs.quotes.common.presistent

import com.draledor.stock.tool.DiskStringCache

object QuotesCacheUtil {
    fun get(mCache: DiskStringCache?, key: String): String? {
        return mCache?.getAsString(key)
    }

    /**
     * Null or blank values are skipped, so the old entry stays. Otherwise the key is cleared and
     * rewritten with timeout 2 * 24 * 3600 = 172800.
     */
    fun put(mCache: DiskStringCache?, key: String, value: String?) {
        if (value == null || value.isBlank()) {
            return
        }
        mCache?.remove(key)
        mCache?.putWithTimeout(key, value, 2 * 24 * 3600)
    }
}
