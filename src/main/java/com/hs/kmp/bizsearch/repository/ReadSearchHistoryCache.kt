/*
 * Reads the search-history entry stored under the provider's memory key, decodes it from JSON and
 * resumes the waiting continuation with the bean. Read and decode errors are caught, so the
 * continuation receives null instead of an exception.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchHistoryBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

/**
 * 读取搜索历史缓存
 *
 * @param provider 内存数据提供者
 * @param continuation 接收读取结果的协程
 */
internal suspend fun readSearchHistoryCache(provider: DcProvider, continuation: CancellableContinuation<SearchHistoryBean?>) {
    val cacheStr = try {
        // Only the first row of the first emission is used; a missing row, null value or thrown
        // exception becomes an empty string for the decode step to handle.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }
    val data = try {
        JsonUtils.json.decodeFromString<SearchHistoryBean?>(cacheStr)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
        null
    }
    continuation.resume(data)
}
