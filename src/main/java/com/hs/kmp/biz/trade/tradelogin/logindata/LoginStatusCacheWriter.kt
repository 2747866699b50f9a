/*
 * Stores a login status as JSON in the common cache repository, passing the same memory key as
 * both key0 and key1.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil

import kotlinx.serialization.builtins.nullable

/**
 * 登录状态缓存写入器
 *
 * 将登录状态数据写入缓存数据库
 *
 * @param memoryKey 缓存标识
 * @param data 登录状态数据，可为null
 *
 * 注意：
 * - 序列化失败会记录错误日志并写入null
 */
internal suspend fun loginStatusCacheWriter(
    memoryKey: String,
    data: TradeLoginStatusBean?
) {
    // Null data encodes to the JSON text null, which the cache reader decodes back to null. An
    // encoding failure stores a null value instead.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            JsonUtils.json.encodeToString(TradeLoginStatusBean.serializer().nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
