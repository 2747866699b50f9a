/*
 * Builds HSCache instances with a fallback for missing keys. Each typed getter returns the stored
 * value when the key exists. Otherwise it asks the handler from CallbackRegistry.getEventHandler,
 * passing the key and the default. If there is no handler, or its result has the wrong type, the
 * default is returned. UserCache builds both its per-member cache and its watchlist cache here, so
 * this fallback applies to both.
 */
package com.hs.kmp.biz.login_vb.cache

import app.callback.CallbackRegistry
import com.hs.kmp.baselib.cache.CacheId
import com.hs.kmp.baselib.cache.HSCache
import com.hs.kmp.baselib.cache.ProcessMode

fun getUserCache(cacheId: CacheId, processMode: ProcessMode): HSCache {
    return object : HSCache(cacheId, processMode) {
        override fun getBoolean(key: String, defaultV: Boolean): Boolean {
            // For example, getInt("count", 0) on a missing key whose handler returns a Long yields
            // 0, because the as? Int cast fails.
            if (containsKey(key)) return super.getBoolean(key, defaultV)
            else return CallbackRegistry.getEventHandler()?.invoke(key, defaultV) as? Boolean ?: defaultV
        }

        override fun getFloat(key: String, defaultV: Float): Float {
            if (containsKey(key)) return super.getFloat(key, defaultV)
            else return CallbackRegistry.getEventHandler()?.invoke(key, defaultV) as? Float ?: defaultV
        }

        override fun getInt(key: String, defaultV: Int): Int {
            if (containsKey(key)) return super.getInt(key, defaultV)
            else return CallbackRegistry.getEventHandler()?.invoke(key, defaultV) as? Int ?: defaultV
        }

        override fun getLong(key: String, defaultV: Long): Long {
            if (containsKey(key)) return super.getLong(key, defaultV)
            else return CallbackRegistry.getEventHandler()?.invoke(key, defaultV) as? Long ?: defaultV
        }

        override fun getString(key: String, default: String): String {
            if (containsKey(key)) return super.getString(key, default)
            else return CallbackRegistry.getEventHandler()?.invoke(key, default) as? String ?: default
        }

        override fun getStringSet(key: String, defaultV: Set<String>?): Set<String>? {
            if (containsKey(key)) return super.getStringSet(key, defaultV)
            else return CallbackRegistry.getEventHandler()?.invoke(key, defaultV) as? Set<String> ?: defaultV
        }

        override fun removeValueForKey(key: String) {
            // The value is removed locally only when the key is present. The error handler then
            // receives the key whether or not anything was removed.
            if (containsKey(key)) super.removeValueForKey(key)
            CallbackRegistry.getErrorHandler()?.invoke(key)
        }

    }
}
