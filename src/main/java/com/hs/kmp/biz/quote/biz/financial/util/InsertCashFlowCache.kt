/*
 * Encodes a cash-flow sheet to JSON and stores it in the common cache repository under the given
 * key.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal suspend fun insertCashFlowCache(memoryKey: String, data: SheetListDataBean) {
    val json = try {
        JsonUtils.json.encodeToString(SheetListDataBean.serializer().nullable, data)
    } catch (exception: Exception) {
        HSKLog.error("encodeToString throw Exception", exception, JsonUtils.getTag())
        null
    }
    // If encoding failed, json is null and the entry is still written; memoryKey is passed as both
    // of the first two arguments.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        json
    )
}
