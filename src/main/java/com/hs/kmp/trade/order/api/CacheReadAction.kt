/*
 * Loads the cached order status count for a provider and hands it to a suspended caller. The
 * provider's memory key selects rows from the common repository. The first row's value is decoded
 * as a nullable bean, and the continuation is resumed with the bean or null.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * Reads the cached JSON for the provider's key, decodes it and resumes the continuation with the result.
 */
class CacheReadAction(
    private val continuation: CancellableContinuation<OrderStatusCountBean?>,
    private val provider: DcProvider,
) {
    suspend fun run() {
        // A failed query, an empty result or a null value falls back to an empty string instead of
        // throwing.
        val cacheString = try {
            DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey())
                .first()
                .getOrNull(0)?.value_ ?: ""
        } catch (_: Exception) {
            ""
        }
        // Decode errors are logged with the raw text and become null.
        val cache = try {
            JsonUtils.json.decodeFromString(OrderStatusCountBean.serializer().nullable, cacheString)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
            null
        }
        continuation.resume(cache)
    }
}
