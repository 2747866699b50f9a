/*
 * Loads the key-point list cached under the provider's memory key, decodes it from JSON and hands
 * the result to a waiting coroutine.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal suspend fun readKeyPointCache(
    provider: DcProvider,
    continuation: CancellableContinuation<List<KeyPointBean>?>,
) {
    // A repository exception, an absent first row or a null stored value all become an empty
    // string rather than propagating.
    val cachedJson =
        try {
            DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey())
                .first()
                .getOrNull(0)
                ?.value_ ?: ""
        } catch (_: Exception) {
            ""
        }
    // Undecodable text is logged and yields null, so a bad or absent cache entry ends as a null
    // list.
    val data =
        try {
            JsonUtils.json.decodeFromString(ListSerializer(KeyPointBean.serializer()).nullable, cachedJson)
        } catch (ex: Exception) {
            HSKLog.error("JSON字符串 $cachedJson 解码异常", ex, JsonUtils.getTag())
            null
        }
    // Both lookup steps catch their exceptions, so caught failures still resume the caller, just
    // with null.
    continuation.resume(data)
}
