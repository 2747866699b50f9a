/*
 * Serializes a nullable share-holder bean to JSON and stores it with memoryKey passed as both key
 * arguments; if encoding throws, the error is logged and a null string is stored instead.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

internal suspend fun writeTenHoldersCache(memoryKey: String, data: ShareHoldBean?) {
    val commonRepository = DcCacheUtil.commonRepository
    val stringData = try {
        JsonUtils.json.encodeToString(ShareHoldBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, stringData)
}
