/*
 * Serializes a possibly null FunctionBadgeVersionsDto to JSON and stores it in the common cache
 * repository under the given key, replacing any entry already there.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * 缓存写入块
 */
internal class CacheWriteBlock(
    private val memoryKey: String,
    private val data: FunctionBadgeVersionsDto?
) {
    suspend fun run() {
        // The key is passed as both of the first two arguments. If encoding throws, the error is
        // logged and null is stored as the value.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                JsonUtils.json.encodeToString(FunctionBadgeVersionsDto.serializer().nullable, data)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }
}
