/*
 * Stores the list as JSON text in the common repository, using `memoryKey` for both key arguments.
 * If encoding throws, the failure is logged and null is stored in place of the text.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer

suspend fun saveOptionRankListByKey(memoryKey: String, data: List<OptionRankBean>) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(ListSerializer(OptionRankBean.serializer()), data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
