/*
 * Serializes a SearchAllBean, which may be null, to JSON text and stores it in the common cache
 * repository, passing id as both of the first two arguments.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal suspend fun saveSearchAllToCache(id: String, data: SearchAllBean?) {
    // Serialization failures are logged and stored as null
    val cacheValue = try {
        JsonUtils.json.encodeToString(SearchAllBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // A null cacheValue from a failed encode is still passed to the repository.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        id,
        id,
        cacheValue)
}
