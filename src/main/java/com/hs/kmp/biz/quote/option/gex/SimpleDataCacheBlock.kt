/*
 * Serializes a GEX AI simple bean to JSON and stores it in the common cache repository, passing
 * the memory key as both key arguments.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeSimpleBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun simpleDataCacheBlock(memoryKey: String, data: GexAiAnalyzeSimpleBean) {
    val commonRepository = DcCacheUtil.commonRepository
    val encoded: String? = try {
        JsonUtils.json.encodeToString(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // An encoding failure is logged and null is stored, so the insert still runs.
        null
    }
    commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        encoded
    )
}
