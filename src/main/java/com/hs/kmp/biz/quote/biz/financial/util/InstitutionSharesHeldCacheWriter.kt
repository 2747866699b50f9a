/*
 * Encodes an institution shares held bean to JSON and stores it in the common repository, with
 * memoryKey as both key arguments.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun saveInstitutionSharesHeldCache(memoryKey: String, data: InstitutionSharesHeldBean?) {
    val commonRepository = DcCacheUtil.commonRepository
    val jsonString = try {
        JsonUtils.json.encodeToString<InstitutionSharesHeldBean?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // If encoding failed, a null JSON string is still passed to insertOrReplaceItem.
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, jsonString)
}
