/*
 * Encodes a nullable sheet list as JSON and writes it to the common cache repository, using the
 * memory key for both of its first two arguments.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

suspend fun cacheSheetList(memoryKey: String, data: SheetListDataBean?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(SheetListDataBean.serializer().nullable, data)
        } catch (e: Exception) {
            // If encoding fails, the error is logged and null is stored in place of the JSON.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
