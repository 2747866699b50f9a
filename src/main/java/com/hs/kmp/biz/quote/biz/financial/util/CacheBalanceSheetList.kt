/*
 * Turns a sheet-list bean into JSON and stores it in the shared common repository. The memory key
 * fills both key columns, so a later lookup by the first key finds this row.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun cacheBalanceSheetList(memoryKey: String, data: SheetListDataBean?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            JsonUtils.json.encodeToString<SheetListDataBean?>(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // If encoding fails, the error is logged and the row is still written with a null
            // value.
            null
        }
    )
}
