/*
 * Serializes a possibly null login bean to JSON and stores it under memoryKey, in the format that
 * readLoginCache decodes.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * 保存登录响应数据到缓存
 *
 * 此挂起函数负责将登录响应数据序列化后存储到本地缓存中，
 * 便于后续快速读取和访问，无需重新请求网络。
 */
internal suspend fun TransLoginBean?.saveLoginCache(memoryKey: String) {
    // 序列化失败时缓存空值
    val value = try {
        JsonUtils.json.encodeToString(TransLoginBean.serializer().nullable, this)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // On an encoding failure, null is still passed to insertOrReplaceItem, so the write is not
        // skipped.
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            value
    )
}
