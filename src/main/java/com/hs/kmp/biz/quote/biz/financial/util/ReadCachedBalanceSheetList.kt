/*
 * Reads the cached sheet-list JSON stored under the provider's memory key, decodes it and resumes
 * the waiting coroutine with the result. A failed read or a failed decode both end with a null
 * value, so the caller gets a result and not an exception.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

suspend fun readCachedBalanceSheetList(
    provider: DcProvider,
    continuation: CancellableContinuation<SheetListDataBean?>
) {
    val cacheJson = try {
        // Takes the first emission of the query and its first row. A missing row, a null value or
        // a read error all give an empty string, which fails to decode below and resumes with
        // null.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first()
            .getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }
    val bean = try {
        JsonUtils.json.decodeFromString<SheetListDataBean?>(cacheJson)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
        null
    }
    continuation.resume(value = bean)
}
