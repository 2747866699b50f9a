/*
 * Persists a String-to-Boolean map as JSON in UserCache under the key prefix plus scope, and reads
 * it back as a mutable map.
 */
package com.dordevo.trade.account.security.asset.positions

import com.hs.kmp.biz.login_vb.cache.UserCache
import common.json.JsonParser

object PositionVisibilityCache {
    fun cacheMapByScope(map: Map<String, Boolean>, prefix: String, scope: String) {
        UserCache.putString(prefix + scope, JsonParser.toJsonString(map))
    }

    @Suppress("UNCHECKED_CAST")
    fun getMapByScope(prefix: String, scope: String): MutableMap<String, Boolean> {
        // A missing key is read as an empty string; a null parse result becomes a new empty map.
        val value = JsonParser.parseMap(
            UserCache.getString(prefix + scope,""),
            String::class.java,
            Boolean::class.java
        ) as MutableMap<String, Boolean>?
        return value ?:  mutableMapOf<String, Boolean>()
    }
}
