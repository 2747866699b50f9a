/*
 * Serializes a search status or search history bean to JSON and stores the string in the common
 * cache repository, using memoryKey for both key arguments of insertOrReplaceItem. An encoding
 * failure is logged and null is passed as the value, so the write still happens.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchStatusBean
import com.hs.kmp.datacenter.cache.DcCacheUtil

import kotlinx.serialization.builtins.nullable
import com.hs.kmp.bizsearch.bean.SearchHistoryBean
import kotlinx.serialization.encodeToString

/**
 * Because the serializer is nullable, a null data encodes to the JSON literal null rather than
 * failing.
 */
suspend fun cacheSearchHistory(memoryKey:String, data: SearchStatusBean?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, try {
        JsonUtils.json.encodeToString(SearchStatusBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    })
}

/**
 * 缓存搜索历史
 *
 * @param memoryKey 缓存key
 * @param data 缓存对象
 */
internal suspend fun cacheSearchHistory(memoryKey: String, data: SearchHistoryBean?) {
    val commonRepository = DcCacheUtil.commonRepository
    val cacheStr = try {
        JsonUtils.json.encodeToString<SearchHistoryBean?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, cacheStr)
}
