/*
 * Loads the cached login bean for a provider's memoryKey() with the same nullable TransLoginBean
 * serializer that saveLoginCache uses, then resumes the continuation with the bean, or with null
 * if decoding fails.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

/**
 * 从缓存中读取登录响应数据
 *
 * 从本地缓存中读取已存储的登录响应数据，并通过协程恢复返回结果。
 */
internal suspend fun CancellableContinuation<Any?>.readLoginCache(providerKey: DcProvider) {
    // 读取失败时按空字符串解码
    val cache = try {
        // Only the first row of the query flow's first emission is read; no row, a null value_ or
        // an exception falls back to an empty string.
        DcCacheUtil.commonRepository.selectByKey0(providerKey.memoryKey())
            .first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        ""
    }
    val bean = try {
        JsonUtils.json.decodeFromString(TransLoginBean.serializer().nullable, cache)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $cache 解码异常", e, JsonUtils.getTag())
        null
    }
    resumeWith(Result.success(bean))
}
