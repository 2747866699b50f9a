/*
 * Loads the cached JSON for provider.memoryKey() and decodes it into an optional
 * SecurityItemForJoin, then resumes the continuation successfully with it, so read or decode
 * errors end as null rather than an exception.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.SecurityItemForJoin
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

suspend fun resumeWithStockJoinTime(
    provider: DcProvider,
    continuation: CancellableContinuation<SecurityItemForJoin?>,
) {
    // 读取缓存失败或无缓存时按空字符串解码
    val data = try {
        // Only the first emission of the query and its first row are used, and an empty result, a
        // null value or a thrown error all become the empty string.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }

    val itemData: SecurityItemForJoin? = try {
        // Any decoding failure is logged together with the raw text and becomes null.
        JsonUtils.json.decodeFromString<SecurityItemForJoin?>(data)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
        null
    }

    continuation.resumeWith(Result.success(itemData))
}
