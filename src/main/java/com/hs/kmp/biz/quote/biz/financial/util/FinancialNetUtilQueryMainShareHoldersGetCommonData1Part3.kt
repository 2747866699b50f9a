/*
 * Encodes a nullable MainShareHolders as JSON and stores it in the common repository, passing
 * memoryKey as both the first and the second argument. If encoding throws, the error is logged and
 * a null string is stored in its place.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

suspend inline fun saveMainShareHoldersCache(
    memoryKey: String,
    data: MainShareHolders?
) {
    val cacheString = try {
        JsonUtils.json.encodeToString(MainShareHolders.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        cacheString
    )
}
