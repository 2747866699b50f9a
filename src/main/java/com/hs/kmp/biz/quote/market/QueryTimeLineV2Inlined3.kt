/*
 * Encodes a list of OptionMinuteBean to JSON and stores it under memoryKey.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer

/**
 * 请勿修改 internal 修饰符
 */
internal suspend inline fun queryTimeLineV2(memoryKey: String, data: Any?) {
    val commonRepository = DcCacheUtil.commonRepository
    val dataStr = try {
        // When data is not such a list, the cast or the encoding throws, which is logged and gives
        // null.
        JsonUtils.json.encodeToString(ListSerializer(OptionMinuteBean.serializer()), data as List<OptionMinuteBean>)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, tag = JsonUtils.getTag())
        null
    }
    // This runs even when encoding failed, so a null value is written for the key.
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, dataStr)
}
