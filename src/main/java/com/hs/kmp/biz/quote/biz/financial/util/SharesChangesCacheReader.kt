/*
 * Loads the share-change list cached under the provider's memoryKey and hands it to a suspended
 * caller by resuming the continuation. A failed lookup or a missing row becomes empty text, which
 * then goes through the same decode path. A decode failure is logged and resumes the caller with
 * null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readSharesChangesCache(provider: DcProvider, continuation: CancellableContinuation<List<ShareChangeBean>?>) {
    val string = try {
        // Only the first row returned for the key is read.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
    } catch (e: Exception) {
        null
    } ?: ""

    // Every path resumes the continuation exactly once, so the waiting caller is always released.
    continuation.resume(
        try {
            JsonUtils.json.decodeFromString<List<ShareChangeBean>?>(string)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $string 解码异常", e, JsonUtils.getTag())
            null
        }
    )
}
