/*
 * Reads the cached cash-flow sheet stored under the provider's memory key and resumes the waiting
 * coroutine with the decoded sheet, or with null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

internal suspend fun resumeCashFlowFromCache(
    provider: DcProvider,
    continuation: CancellableContinuation<SheetListDataBean?>
) {
    // Stays empty when the lookup throws, finds no row, or the first row has no value.
    var cacheJsonStr = ""
    try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)
            ?.let {
                it.value_?.let { value -> cacheJsonStr = value }
            }
    } catch (e: Exception) {
        // Ignored: the empty string is decoded below
    }

    // Always resumes with success and never with an exception: any decode failure is logged
    // together with the cached text and becomes null.
    continuation.resumeWith(Result.success(
        try {
            JsonUtils.json.decodeFromString(SheetListDataBean.serializer().nullable, cacheJsonStr)
        } catch (exception: Exception) {
            HSKLog.error("JSON字符串 $cacheJsonStr 解码异常", exception, JsonUtils.getTag())
            null
        }
    ))
}
