/*
 * Reads the cached JSON for a provider's memoryKey from the common repository and decodes it as a
 * nullable GSJJBean. It then hands the value, or null on any caught failure, to the waiting
 * continuation.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

class CompanyInfoCacheReadLambda(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<GSJJBean?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * 非阻塞式返回
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Stays empty when there is no row, the first row's value is null, or the query throws.
        var cached = ""
        try {
            // Takes only the first emission of the flow, and only its first row is used.
            val rows = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first()
            rows.getOrNull(0)?.value_?.let { cached = it }
        } catch (e: Exception) {
            // 读取缓存失败时按空字符串解码
        }
        // A decode failure is logged with the input string and becomes null.
        val data = try {
            JsonUtils.json.decodeFromString(GSJJBean.serializer().nullable, cached)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
            null
        }
        // Both steps above catch Exception, so this is reached with data or null and the caller
        // resumes.
        continuation.resume(data)
    }
}
