package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

/**
 * Loads the cached JSON stored under a provider's memory key and decodes it, bridging a lookup on
 * Dispatchers.IO back to the suspending caller. Failures in the lookup or the decode give null
 * rather than an exception.
 */
suspend fun readCache(provider: DcProvider): Any? {
    return suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var jsonStr = ""
            try {
                // Only the first emitted list is taken, and only its first row; if there is no
                // row, the string stays empty.
                jsonStr = DcCacheUtil.commonRepository.selectByKey0(
                    provider.memoryKey(),
                ).first().getOrNull(0)?.value_ ?: ""
            } catch (t: Exception) {
                // a failed lookup falls back to an empty string
            }
            val result = try {
                // Decode failures are logged and give null.
                JsonUtils.json.decodeFromString<Any?>(jsonStr)
            } catch (t: Exception) {
                HSKLog.error("JSON字符串 $jsonStr 解码异常", t, JsonUtils.getTag())
                null
            }
            // Both failure paths are caught above, so the continuation is resumed on every path.
            continuation.resume(result)
        }
    }
}
