/*
 * Reads the first cached row for the provider's memory key, decodes it as a nullable
 * MainShareHolders and resumes the given continuation with the result. This serves a caller
 * suspended in suspendCancellableCoroutine, which gets null when decoding fails.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

suspend inline fun readMainShareHoldersCache(
    provider: DcProvider,
    continuation: CancellableContinuation<MainShareHolders?>
) {
    val cacheData = try {
        val memoryKey = provider.memoryKey()
        // A missing row or a failed query falls back to an empty string, which then goes through
        // the same decoding.
        DcCacheUtil.commonRepository.selectByKey0(memoryKey).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }

    val cacheString = try {
        JsonUtils.json.decodeFromString(MainShareHolders.serializer().nullable, cacheData)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
        null
    }
    // Both try blocks catch Exception, so this resume is reached even when reading or decoding
    // fails.
    continuation.resume(cacheString)
}
