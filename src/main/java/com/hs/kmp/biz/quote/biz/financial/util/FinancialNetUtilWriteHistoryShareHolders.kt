/*
 * Serializes a shareholder list, which may be null, to JSON and stores it in the common repository
 * under memoryKey, replacing any earlier item. readHistoryShareHolders decodes this same text.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun writeFinancialHistoryShareHolders(memoryKey: String, result: List<HistoryShareHolderBean>?) {
    val commonRepository = DcCacheUtil.commonRepository
    val json = try {
        JsonUtils.json.encodeToString<List<HistoryShareHolderBean>?>(result)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // If encoding fails, null is stored under the key.
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
}
