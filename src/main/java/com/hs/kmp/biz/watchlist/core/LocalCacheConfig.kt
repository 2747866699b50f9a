package com.hs.kmp.biz.watchlist.core

/**
 * 本地缓存配置。
 */
class LocalCacheConfig {
    /** 本地缓存最大集合，默认 800 条。 */
    var maxSize: Int = 800
        /**
         * Only this class may set maxSize, and nothing here does.
         */
        private set

    /** 是否启用本地缓存，默认 true。 */
    var enabled: Boolean = true

    /**
     * 本地缓存存储key，默认 `hs_watchlist_local_cache_key`。
     */
    var cacheKey: String? = "hs_watchlist_local_cache_key"
}
