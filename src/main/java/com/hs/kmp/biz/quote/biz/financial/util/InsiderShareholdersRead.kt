/*
 * Loads the cached shareholder JSON for the provider's memory key, decodes it, and resumes the
 * waiting coroutine with the bean or null. A failed query or a missing row becomes an empty string
 * and goes through the same decode-and-catch path, so the caller is always resumed.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

class InsiderShareholdersRead(
    private val provider: DcProvider,
    private val continuation: CancellableContinuation<ShareholderInsiderBean?>
) {

    suspend operator fun invoke() {
        val data = try {
            DcCacheUtil.commonRepository
                .selectByKey0(provider.memoryKey())
                .first()
                .firstOrNull()?.value_ ?: ""
        } catch (e: Exception) {
            ""
        }
        val dataBean = try {
            JsonUtils.json.decodeFromString(ShareholderInsiderBean.serializer().nullable, data)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
            null
        }
        // Resume only once per instance, because a second resume on the same continuation throws.
        continuation.resume(dataBean)
    }
}
