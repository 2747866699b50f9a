/*
 * Stores the last realtime flag string for each dataType and code pair, and reads it back as true
 * for "1", false for "0" and null otherwise.
 */
package com.hs.kmp.biz.quote.util

object RealtimeFlagCache {
    private var flagCache = mapOf<String, String>()

    private fun buildCacheKey(code: String?, dataType: String?): String? {
        // A blank code or dataType gives no key, so such calls neither read nor write.
        if (code.isNullOrBlank() || dataType.isNullOrBlank()) return null
        return "$dataType|$code"
    }

    fun getCachedFlag(code: String?, dataType: String?): Boolean? {
        val key = buildCacheKey(code, dataType) ?: return null
        return when (flagCache[key]) {
            "1" -> true
            "0" -> false
            else -> null
        }
    }

    fun putCachedFlag(code: String?, dataType: String?, flag: String?) {
        val key = buildCacheKey(code, dataType) ?: return
        // Each write copies the map and replaces the reference, rather than changing the current
        // map.
        flagCache = flagCache.toMutableMap().apply {
            // A null or blank flag removes the entry.
            if (flag.isNullOrBlank()) remove(key) else put(key, flag)
        }
    }
}
