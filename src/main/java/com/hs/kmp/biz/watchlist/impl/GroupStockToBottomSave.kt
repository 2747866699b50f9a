/*
 * Serializes a nullable EmptyData and writes it to the common cache repository under the given
 * key, which GroupResortRequest reads back through selectByKey0.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * 执行保存到缓存方法
 */
suspend fun EmptyData?.save(memoryKey: String) {
    // An encoding failure is logged, and a null value is still written under the key.
    val value = try {
        JsonUtils.json.encodeToString(EmptyData.serializer().nullable, this)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = value
    )
}
