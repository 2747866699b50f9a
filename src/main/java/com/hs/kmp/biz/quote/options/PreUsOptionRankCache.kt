/*
 * Serializes a list of OptionRankBean to JSON and saves it in the common repository, with
 * memoryKey passed as both arguments, as OptionHomePageProvider.cacheData does.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer

suspend fun savePreUsOptionRankCache(memoryKey:String,data: Any?) {
    val commonRepository = DcCacheUtil.commonRepository
    // The cast does not check element types, so a wrong element only fails during encoding; null
    // data or any such failure is logged and null is passed as the value.
    val itemValue = try {
        @Suppress("UNCHECKED_CAST")
        JsonUtils.json.encodeToString(ListSerializer(OptionRankBean.serializer()), data as List<OptionRankBean>)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, itemValue)
}
