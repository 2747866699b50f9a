/*
 * Reads the cached option chain stored under the provider's memory key and passes the decoded list
 * to a waiting coroutine. The first row's value is taken as JSON text and decoded as a nullable
 * list, and then the continuation is resumed with the result.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

class OptionChainCacheReader(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<List<OptionChainItem>?>,
) {
    suspend fun run() {
        // A missing or unreadable cache entry is decoded as an empty string
        val cacheJson: String = try {
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().firstOrNull()?.value_ ?: ""
        } catch (e: Exception) {
            ""
        }
        // Any decoding failure is logged with the raw text and becomes null, so the caller sees a
        // cache miss instead of an exception.
        val result = try {
            JsonUtils.json.decodeFromString(ListSerializer(OptionChainItem.serializer()).nullable, cacheJson)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
            null
        }
        continuation.resume(result)
    }
}
