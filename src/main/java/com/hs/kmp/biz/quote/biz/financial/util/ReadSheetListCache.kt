/*
 * Reads the cached sheet list for a provider's memory key and hands it to a suspended coroutine.
 * It takes the first emission of the key query, decodes the value of its first row as nullable
 * JSON, and resumes with null rather than with an exception.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * 读取出缓存
 *
 * @param provider Provider 用来获取缓存的 key
 */
suspend fun readSheetListCache(
    provider: DcProvider,
    continuation: CancellableContinuation<SheetListDataBean?>
) {
    val content = try {
        // A failed query, an empty result or a null value all fall back to an empty string.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_
    } catch (e: Exception) {
        null
    }.orEmpty()
    continuation.resume(
        try {
            JsonUtils.json.decodeFromString(SheetListDataBean.serializer().nullable, content)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
            // Decode failures are logged with the raw content, so the caller is resumed with null
            // and is not left hanging.
            null
        }
    )
}
