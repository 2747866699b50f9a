/*
 * Reads the cached JSON stored under a provider's memory key and resumes the given continuation
 * with the decoded quote list, or with null. Both the cache read and the decode are guarded, so
 * resume is reached on every path.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal suspend fun readQuoteDetailMemory(provider: DcProvider, continuation: CancellableContinuation<List<StockSimpleQuoteBean>?>) {
    val value = try {
        // first() takes the flow's first emission and getOrNull(0) its first row. A missing row, a
        // null value or a read exception falls back to an empty string.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }
    continuation.resume(
        try {
            JsonUtils.json.decodeFromString(ListSerializer(StockSimpleQuoteBean.serializer()).nullable, value)
        } catch (e: Exception) {
            // A decode failure is logged together with the raw string, and the continuation is
            // resumed with null.
            HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
            null
        }
    )
}
