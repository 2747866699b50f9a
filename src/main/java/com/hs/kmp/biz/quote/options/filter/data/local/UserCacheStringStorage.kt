/*
 * Backs filter storage with the user cache and reports blank stored strings as absent, so callers
 * get null.
 */
package com.hs.kmp.biz.quote.options.filter.data.local

import com.hs.kmp.biz.login_vb.cache.UserCache

internal class UserCacheStringStorage : OptionMoveFilterStringStorage {
    override fun get(key: String): String? = UserCache.getString(key).takeIf { it.isNotBlank() }

    override fun put(key: String, value: String) {
        UserCache.putString(key, value)
    }
}
