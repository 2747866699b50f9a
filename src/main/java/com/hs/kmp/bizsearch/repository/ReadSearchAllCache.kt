/*
 * Reads the cached search-all JSON for a provider's memory key, decodes it to a SearchAllBean, and
 * resumes the continuation with the bean or null.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

internal suspend fun CancellableContinuation<SearchAllBean?>.readSearchAllCache(
    prov: DcProvider
) {
    var cacheString = ""
    try {
        // Only the first row for the key is used; no row or a null value leaves the string empty.
        cacheString = DcCacheUtil.commonRepository.selectByKey0(prov.memoryKey()).first().getOrNull(0)?.value_ ?:
                ""
    } catch (e: Exception) {
        // a failed cache read leaves the string empty
    }
    val bean = try {
        JsonUtils.json.decodeFromString<SearchAllBean?>(cacheString)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
        // Undecodable text, including the empty fallback, is logged and resumed as null.
        null
    }
    this.resume(bean)
}
