/*
 * Serializes a nullable GexDataBean to JSON and stores the text in the common cache repository,
 * passing memoryKey as both key arguments of insertOrReplaceItem.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal suspend fun cacheGexChartData(memoryKey: String, data: GexDataBean?) {
    // 序列化失败时写入 null
    val valueString = try {
        JsonUtils.json.encodeToString(GexDataBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // If encoding throws, null is written in place of the JSON, so the entry is still replaced
    // rather than left stale.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        valueString
    )
}
