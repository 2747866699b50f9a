/*
 * Serializes an IPO dashboard bean to JSON and stores the string in the common cache repository
 * under the given key. If encoding throws, the error is logged and null is stored instead.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * 将数据序列化后写入缓存；序列化失败时写入 null
 */
internal suspend fun cacheIpoDashbroad(memoryKey:String,data:IPODashbroadBean?) {
    val cacheProvider = DcCacheUtil.commonRepository
    val cachedString = try {
        // The nullable serializer lets a null bean encode as the JSON null literal rather than
        // fail.
        JsonUtils.json.encodeToString(
            IPODashbroadBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    cacheProvider.insertOrReplaceItem(memoryKey, memoryKey, cachedString)
}
