/*
 * Reads the JSON text stored in the common table under the provider's memory key and resumes the
 * continuation with it decoded as T.
 */
package com.hs.kmp.datacenter.cache

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlinx.serialization.decodeFromString

internal suspend inline fun <reified T> getCommonInner(provider: DcProvider, continuation: CancellableContinuation<T?>) {
    val cachedJson = try {
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value
    } catch (e: Exception) {
        // 读取失败时按空字符串解码
        ""
    } ?: ""
    // A decode error is logged together with the text that failed and becomes null, so the
    // continuation is resumed either way.
    val value = try {
        JsonUtils.instance.json.decodeFromString<T?>(cachedJson)
    } catch (e: Exception) {
        HSKLog.e("JSON字符串 $cachedJson 解码异常", e, JsonUtils.instance.tag)
        null
    }
    continuation.resume(value)
}
