/*
 * Serializes a login bean to JSON and stores it in the common cache repository, with the key
 * passed as both arguments.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * 缓存登录数据到本地数据库
 * @param data 要缓存的登录数据对象，按 TransLoginBean? 序列化
 */
internal suspend fun cacheLoginData(memoryKey: String, data: Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            // A failed cast or encode is caught, logged, and then stored as a null value.
            JsonUtils.json.encodeToString(TransLoginBean.serializer().nullable, data as TransLoginBean?)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
