/*
 * Reads the provider's cached share-holder JSON and resumes the given continuation with the
 * decoded bean, or with null when decoding fails.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal suspend fun DcProvider.readTenHoldersCache(continuation: CancellableContinuation<ShareHoldBean?>) {
    val cacheData = try {
        // Uses the query's first emission and its first row; no rows, a null value or a repository
        // exception all give an empty string.
        DcCacheUtil.commonRepository
            .selectByKey0(this@readTenHoldersCache.memoryKey()).first()
            .getOrNull(0)?.value_.orEmpty()
    } catch (e: Exception) {
        ""
    }

    val data: ShareHoldBean? = try {
        JsonUtils.json.decodeFromString(ShareHoldBean.serializer().nullable, cacheData)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
        null
    }
    // Both lookups catch their own exceptions, so this resume is reached on every path.
    continuation.resume(data)
}
