/*
 * Reads the cached institution shares held entry for a provider's memoryKey from the common
 * repository, decodes its JSON and resumes the given continuation with the bean or null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readInstitutionSharesHeldCache(provider: DcProvider, continuation: CancellableContinuation<InstitutionSharesHeldBean?>) {
    // A failed cache lookup falls back to an empty string
    val jsonString = try {
        // Only the first row of the first emission of selectByKey0 is used; no row or a null value
        // gives null.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
    } catch (e: Exception) {
        null
    } ?: ""
    // An empty string does not decode, so a cache miss is logged here and yields null.
    val data = try {
        JsonUtils.json.decodeFromString<InstitutionSharesHeldBean?>(jsonString)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $jsonString 解码异常", e, JsonUtils.getTag())
        null
    }
    // Every path reaches this resume, because both steps catch their exceptions.
    continuation.resume(data)
}
