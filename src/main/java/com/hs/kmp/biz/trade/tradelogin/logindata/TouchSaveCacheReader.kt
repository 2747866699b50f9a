/*
 * Reads the cached JSON stored under the provider's memory key, decodes it into a TouchSaveBean
 * and resumes the given continuation with it, resuming with null instead of an exception when the
 * read or decode fails.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.serializer

suspend fun readTouchCache(
    provider: DcProvider,
    continuation: CancellableContinuation<TouchSaveBean?>,
) {

    var valueJsonString:String = try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }
    var cacheData: TouchSaveBean? = null
    try {
        cacheData = JsonUtils.json.decodeFromString(
            JsonUtils.json.serializersModule.serializer<TouchSaveBean?>(), valueJsonString
        )
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $valueJsonString 解码异常", e, JsonUtils.getTag())
    }
    // This function resumes the continuation once per call, so the caller passes it in and must
    // leave the resuming to this function.
    continuation.resumeWith(Result.success(cacheData))
}
