/*
 * Loads a cached FunctionBadgeVersionsDto for the provider's memory key and hands it to a
 * suspended caller through the continuation. The stored text is read first and then decoded. A
 * failure at either step ends in a null result, and the continuation is never resumed with a
 * failure.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionBadgeVersionsDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

/**
 * 缓存读取块
 */
internal class CacheReadBlock(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<Any?>
) {
    suspend fun run() {
        val cachedData = try {
            var stringResult = ""
            // Only the first emission of the query flow and its first row are used. A missing row
            // or a null value_ leaves the empty string.
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first()
                .getOrNull(0)?.let {
                    stringResult = it.value_ ?: ""
                }
            stringResult
        } catch (e: Exception) {
            ""
        }

        val data: FunctionBadgeVersionsDto? = try {
            JsonUtils.json.decodeFromString(FunctionBadgeVersionsDto.serializer().nullable, cachedData)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cachedData 解码异常", e, JsonUtils.getTag())
            null
        }
        continuation.resumeWith(Result.success(data))
    }
}
