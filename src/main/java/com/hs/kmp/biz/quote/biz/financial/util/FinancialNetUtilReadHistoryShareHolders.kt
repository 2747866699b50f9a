/*
 * Loads cached historical shareholder JSON stored under provider.memoryKey(), decodes it, and
 * hands the list or null to the caller's continuation. Only the first emission of the repository
 * flow is awaited.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readHistoryShareHolders(
    provider: DcProvider,
    continuation: CancellableContinuation<List<HistoryShareHolderBean>?>
) {
    var cached = ""
    try {
        val rows = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first()
        // Only the first row is used. A missing row or a null value leaves cached as it was.
        val value = rows.getOrNull(0)?.value_
        if (value != null) {
            cached = value
        }
    } catch (e: Exception) {
        // a failed cache read leaves the cached text empty
    }
    // Any text that fails to decode is logged and gives null, so decoding never throws out of this
    // function.
    val result = try {
        JsonUtils.json.decodeFromString<List<HistoryShareHolderBean>?>(cached)
    } catch (e: Exception) {
        HSKLog.error("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
        null
    }
    // This resumes unconditionally, once per call.
    continuation.resume(result)
}
