/*
 * Encodes a related-stock list as JSON and stores it under memoryKey, which is used for both key
 * arguments of the cache row. Data that cannot be encoded, including a failed cast, is logged and
 * stored as null.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

// 将查询数据进行缓存
suspend fun saveRelatedStockCache(memoryKey: String, data: Any?) {
    val dbValue = try {
        val defJson = JsonUtils.json
        @Suppress("UNCHECKED_CAST")
        defJson.encodeToString(ListSerializer(RelatedStockBean.serializer()).nullable, data as List<RelatedStockBean>?)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, dbValue)
}
