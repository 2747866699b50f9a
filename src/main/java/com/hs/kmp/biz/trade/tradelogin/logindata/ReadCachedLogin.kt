/*
 * Looks up the cached row for the provider's memory key, decodes its JSON into a nullable
 * TransLoginBean and resumes the given continuation with it.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * 从本地数据库读取缓存的登录数据
 * 结果通过 continuation 返回，不存在或解码失败时为null
 */
internal suspend fun readCachedLogin(provider: DcProvider, continuation: CancellableContinuation<TransLoginBean?>) {
    var value = ""
    try {
        // Only the first emission and its first row are used. A missing row or a null value leaves
        // value empty.
        value = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().getOrNull(0)?.value_ ?: ""
    } catch (e: Exception) {
        // 读取失败时按空字符串解码
    }
    val cachedBean = try {
        JsonUtils.json.decodeFromString(TransLoginBean.serializer().nullable, value)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $value 解码异常",  e, JsonUtils.getTag())
        null
    }
    return continuation.resume(cachedBean)
}
