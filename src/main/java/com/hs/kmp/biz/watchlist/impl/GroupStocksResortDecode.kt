package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

// Reads the cached JSON stored under this provider's key and resumes with the decoded value,
// or with null when the cache is empty or cannot be decoded.
internal suspend fun DcProvider.decodeCachedEmpty(
    continuation: CancellableContinuation<EmptyData?>
) {
    val cached = try {
        // Only the first row for the key is used; no row or a failed read gives an empty string.
        DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_.orEmpty()
    } catch (e: Exception) {
        ""
    }
    // Decode failures are logged and turned into null, so the continuation still resumes.
    val decoded: EmptyData? = try {
        JsonUtils.json.decodeFromString(EmptyData.serializer().nullable, cached)
    } catch (e: Exception) {
        HSKLog.error("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
        null
    }
    continuation.resume(decoded)
}
