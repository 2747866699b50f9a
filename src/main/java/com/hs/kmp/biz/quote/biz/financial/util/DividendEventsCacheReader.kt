/*
 * Loads the dividend event list cached under the provider's memory key and resumes the waiting
 * continuation with the decoded list, or with null when nothing usable is cached.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * 缓存读取
 */
internal class DividendEventsCacheReader(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<List<OptionDividendEvent>?>,
) {

    suspend fun read() {
        // Takes only the first emission of the query flow and its first row; no row, a null value
        // or any query exception all become empty text.
        val cacheData = try {
            DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey())
                .first()
                .getOrNull(0)
                ?.value ?: ""
        } catch (e: Exception) {
            ""
        }

        // Every path resumes the continuation here exactly once, so calling read a second time
        // would resume an already resumed continuation.
        continuation.resume(
            try {
                JsonUtils.json.decodeFromString(
                    ListSerializer(OptionDividendEvent.serializer()).nullable,
                    cacheData,
                )
            } catch (e: Exception) {
                // A decode failure is logged with the raw text and becomes a null result instead
                // of an exception.
                HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
                null
            }
        )
    }
}
