/*
 * Encodes a nullable EmptyData to JSON and writes it under memoryKey as both key0 and key1. This
 * runs in the caller's coroutine and has no enabled check, unlike the launched writes in the
 * request classes.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal suspend fun saveGroupModifyNameCache(memoryKey: String, data: EmptyData?) {
    val commonRepository = DcCacheUtil.commonRepository
    val encodeToString = try {
        JsonUtils.json.encodeToString(EmptyData.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // A failed encode is logged and stored as a null value.
        null
    }
    commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = encodeToString,
    )
}
