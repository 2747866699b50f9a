/*
 * Serializes a payload as EmptyData? JSON and upserts it into the common repository, using
 * memoryKey as both key0 and key1, which is the key that queryCache reads through selectByKey0.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.serializer

suspend fun saveGroupResortCache(memoryKey: String, data: Any?) {
    val value: String? = try {
        JsonUtils.json.serializersModule.run {
            // A value that is not EmptyData fails the cast, and the catch below turns it into
            // null.
            JsonUtils.json.encodeToString(serializer<EmptyData?>(), data as EmptyData?)
        }
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // The row is written even when encoding failed, in which case it holds a null value.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = value
    )
}
