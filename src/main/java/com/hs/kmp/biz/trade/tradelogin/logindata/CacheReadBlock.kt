/*
 * Looks up the cached JSON for the provider's memory key and resumes the caller's continuation
 * with it decoded as T, so a suspended waiter gets either the cached value or null.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

suspend inline fun <reified T> cacheReadBlock(provider: DcProvider, continuation: CancellableContinuation<T?>) {
    // 尝试加载缓存
    val cached = try {
        // A failed query, no matching row or a null value all become an empty string here.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
            .first().firstOrNull()?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }
    val decoded: T? = try {
        JsonUtils.json.decodeFromString<T?>(cached)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
        null
    }
    continuation.resume(decoded)
}
