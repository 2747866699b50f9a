/*
 * Reads the cached hot-list JSON stored under a provider's memory key and resumes the given
 * continuation with the decoded bean, or with null.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.HotListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

internal suspend fun readHotNewsCache(
    provider: DcProvider,
    continuation: CancellableContinuation<HotListBean?>
) {
    val jsonStr = try {
        // Takes the first flow emission and its first row; a missing row or a repository exception
        // yields an empty string.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_.orEmpty()
    } catch (e: Exception) {
        ""
    }
    val object_any = try {
        JsonUtils.json.decodeFromString<HotListBean?>(jsonStr)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
        // Any decoding failure is logged and becomes null, so the continuation below is resumed on
        // every path.
        null
    }
    continuation.resume(object_any)
}
