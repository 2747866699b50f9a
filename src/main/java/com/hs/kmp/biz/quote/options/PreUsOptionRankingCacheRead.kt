/*
 * Loads the cached option ranking list for the provider's memory key from the common repository
 * and resumes the waiting continuation with the decoded list, or with null.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

suspend fun readPreUsOptionRankingCache(provider: DcProvider, continuation: CancellableContinuation<List<OptionRankBean>?>) {
    // 读取失败时按空字符串处理
    val cached = try {
        // Only the first row's value_ is used; a missing row, a null value or a thrown read error
        // all leave cached empty.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_.orEmpty()
    } catch (e: Exception) {
        ""
    }
    val result = try {
        JsonUtils.json.decodeFromString<List<OptionRankBean>?>(cached)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
        null
    }
    continuation.resumeWith(Result.success(result))
}
