/*
 * Reads the cached agreement for a provider's memory key and passes it, decoded or null, to the
 * given continuation, which is resumed once per call.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.AgreementBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

internal suspend fun loadCachedAgreement(provider: DcProvider, continuation: CancellableContinuation<Any?>) {
    // Only the first row of the first emission is used; a missing row, a null value or a read
    // exception all yield an empty string, which still goes through the decoder.
    val valueStr = try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
            .first().getOrNull(0)?.value_.orEmpty()
    } catch (_: Exception) {
        ""
    }
    val cacheValue: AgreementBean? = try {
        JsonUtils.json.decodeFromString<AgreementBean?>(valueStr)
    } catch (e: Exception) {
        HSKLog.error(
            message = "JSON字符串 $valueStr 解码异常",
            throwable = e,
            tag = JsonUtils.getTag(),
        )
        // Decode errors are logged with the raw text and resolve to null rather than propagating.
        null
    }
    continuation.resume(cacheValue)
}
