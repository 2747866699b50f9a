/*
 * Serializes the share-change list to JSON and stores it under memoryKey, which is passed as both
 * the first and second arguments of insertOrReplaceItem. If encoding throws, the error is logged
 * and null is passed as the value.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun writeSharesChangesCache(memoryKey: String, data: List<ShareChangeBean>?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString<List<ShareChangeBean>?>(
                data
            )
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
