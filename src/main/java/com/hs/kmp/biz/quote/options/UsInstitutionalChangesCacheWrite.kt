/*
 * Encodes data as a single OptionInsChangesBean and writes the JSON to the common cache repository
 * under memoryKey for both key0 and key1.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import com.hs.kmp.datacenter.cache.DcCacheUtil

internal class UsInstitutionalChangesCacheWrite(
    private val memoryKey: String,
    private val data: Any?
){
    suspend operator fun invoke(){
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value = try {
                JsonUtils.json.encodeToString(OptionInsChangesBean.serializer(), data as OptionInsChangesBean)
            } catch (e: Exception) {
                // A null or differently typed data fails the cast; that is logged and a null value
                // is stored.
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }
}
