/*
 * Reads the stored login status for the provider's memory key from the common cache repository. It
 * decodes that text as a nullable TradeLoginStatusBean and resumes the given continuation with the
 * result. Both a failed read and a failed decode end in a null success result rather than an
 * exception.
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
 * 登录状态缓存读取器
 *
 * 从缓存读取交易登录状态，并通过 continuation 恢复协程
 *
 * @param provider 数据提供器，包含缓存key等信息
 * @param continuation 协程continuation，用于恢复挂起的协程
 *
 * 注意事项：
 * - 读取或解析失败会返回null，不会抛出异常
 * - 必须调用 continuation.resumeWith 恢复协程
 */
internal suspend fun loginStatusCacheReader(
    provider: DcProvider,
    continuation: CancellableContinuation<TradeLoginStatusBean?>
) {
    // A missing row, a null value or a read error all give an empty string. That string fails
    // decoding below and so yields null.
    val flow = try {
        DcCacheUtil.commonRepository
            .selectByKey0(provider.memoryKey())
            .first()
            .getOrNull(0)
            ?.value_
            .orEmpty()
    } catch (e: Exception) {
        ""
    }

    // 解析失败时记录日志并返回null
    val data = try {
        JsonUtils.json.decodeFromString(
            TradeLoginStatusBean.serializer().nullable,
            flow
        )
    } catch (exception: Exception) {
        HSKLog.error("JSON字符串 $flow 解码异常", exception, JsonUtils.getTag())
        null
    }

    continuation.resumeWith(
        Result.success(data)
    )
}
