/*
 * Loads the cached financial chance list for a provider and hands it to a suspended caller through
 * its continuation. Read errors fall back to an empty string, and decode errors are logged and
 * give null.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

/**
 * Reads the cached bean for [provider] and resumes [continuation] with it, or with null.
 */
internal suspend fun readGexCache(provider: DcProvider, continuation: CancellableContinuation<GexAssistantFinancialChanceListBean?>) {
    val cachedJson = try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
            .first()
            .getOrNull(0)
            ?.value_
            .orEmpty()
    } catch (e: Exception) {
        ""
    }

    val cacheBean = try {
        JsonUtils.json.decodeFromString(
            GexAssistantFinancialChanceListBean.serializer().nullable, cachedJson
        )
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
        null
    }

    // Resumes with success even when the bean is null, so the caller cannot tell a cache miss from
    // a read or decode error.
    continuation.resumeWith(Result.success(cacheBean))
}
