/*
 * Reads the cached JSON for the provider's memory key and decodes it into a BondCheckPwdBean. It
 * then resumes the continuation with that bean. A decode failure resumes with null instead of
 * throwing.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readCachedBondCheckPwd(provider: DcProvider, continuation: CancellableContinuation<BondCheckPwdBean?>) {
    val cached = try {
        // Takes the first row of the first emission; when there is no row or no value, it falls
        // back to an empty string.
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        // A failed cache read falls back to an empty string
        ""
    }
    val bean = try {
        JsonUtils.json.decodeFromString<BondCheckPwdBean?>(cached)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
        null
    }
    continuation.resume(bean)
}
