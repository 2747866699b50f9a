/*
 * Serializes an EmptyData value and stores it in the common repository under the given key.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

/**
 *  将接口数据序列化后写入缓存
 */
class GroupRemoveCache(private val memoryKey: String, private val data: EmptyData?) {

    suspend operator fun invoke() {
        val commonRepository = DcCacheUtil.commonRepository
        val cacheValue = try {
            JsonUtils.json.encodeToString<EmptyData?>(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // An encoding failure is logged and a null value is still written, replacing any earlier
        // row for the key.
        commonRepository.insertOrReplaceItem(memoryKey, memoryKey, cacheValue)

    }

}
