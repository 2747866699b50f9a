/*
 * Serialises a nullable financial chance list bean to JSON and stores it in the common cache
 * repository, with the memory key passed as both key arguments.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/**
 * Stores the bean as JSON in the common cache under [memoryKey].
 */
suspend fun writeGexCache(memoryKey: String, data: GexAssistantFinancialChanceListBean?) {
    val cacheRepo = DcCacheUtil.commonRepository
    val value = try {
        JsonUtils.json.encodeToString(GexAssistantFinancialChanceListBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // When encoding fails, the error is logged and null is still written under the key.
        null
    }
    cacheRepo.insertOrReplaceItem(memoryKey, memoryKey, value)
}
