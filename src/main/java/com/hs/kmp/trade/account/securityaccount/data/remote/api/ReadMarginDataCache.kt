/*
 * Loads cached margin data for a provider from the common repository and resumes the given
 * continuation with the decoded list, or with null. Read errors and decode errors are both caught
 * here: a failed read falls back to an empty string, and a failed decode falls back to null.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readMarginDataCache(provider: DcProvider, continuation: CancellableContinuation<List<MarginDataDto>?>) {
    // Read the cached JSON for this provider; an empty string if none or on error
    val serialized = try {
        // Takes only the first emission of the query and the value_ of its first row.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
            ?: ""
    } catch (e: Exception) {
        ""
    }
    // A string that fails to decode is logged with its content and yields null.
    val deserialized = try {
        JsonUtils.json.decodeFromString<List<MarginDataDto>?>(serialized)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $serialized 解码异常", e, JsonUtils.getTag())
        null
    }
    // Reached on both the success path and the failure path of decoding, so the caller is resumed
    // in either case.
    continuation.resume(deserialized)
}
