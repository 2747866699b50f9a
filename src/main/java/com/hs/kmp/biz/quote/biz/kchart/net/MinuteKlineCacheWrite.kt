/*
 * Serializes a KLineBean to JSON and stores it in the common cache repository, using memoryKey as
 * both key0 and key1 and replacing any existing row. MinuteKlineCacheRead looks entries up by
 * key0.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal class MinuteKlineCacheWrite(
    private val memoryKey: String,
    private val data: KLineBean,
) {
    suspend operator fun invoke() {
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value =
                try {
                    // If encoding throws, the error is logged and null is passed as the value
                    // instead of propagating the exception.
                    JsonUtils.json.encodeToString(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                },
        )
    }
}
