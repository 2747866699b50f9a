/*
 * Looks up the first cached row for the provider's memory key and decodes its value as a nullable
 * list of RepurchaseResponse. The result is handed to a waiting continuation instead of being
 * returned.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseResponse
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Reads the cached repurchase list for [provider] and resumes [continuation] with it,
 * or with null when it cannot be decoded.
 */
class RepurchaseListCacheReader(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<Any?>
) {
    suspend operator fun invoke() {
        // A failed lookup, no rows or a null value all collapse to the fallback string rather than
        // throwing.
        val cached = try {
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
                .first().getOrNull(0)?.value_
        } catch (e: Exception) {
            null
        } ?: ""
        // The continuation is always resumed with success; a decode failure surfaces as a null
        // list, not an exception.
        continuation.resumeWith(
            Result.success(
                try {
                    JsonUtils.json.decodeFromString(
                        ListSerializer(RepurchaseResponse.serializer()).nullable,
                        cached
                    )
                } catch (e: Exception) {
                    // The logged message includes the raw cached text.
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    null
                }
            )
        )
    }
}
