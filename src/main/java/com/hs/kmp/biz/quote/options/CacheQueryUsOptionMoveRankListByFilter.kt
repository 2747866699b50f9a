/*
 * Serializes one option rank-list payload to JSON and writes it to the shared common cache
 * repository, replacing any earlier entry stored under the same key.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.datacenter.cache.DcCacheUtil

internal suspend fun cacheQueryUsOptionMoveRankListByFilter(memoryKey: String, data: OptionChangeMainData?) {
    // Both key columns get the same memory key, so a later lookup by key0 alone finds this row.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key1 = memoryKey,
        key0 = memoryKey,
        value = try {
            // a null value fails to encode and is stored as null
            JsonUtils.json.encodeToString(OptionChangeMainData.serializer(), data as OptionChangeMainData)
        } catch (e: Exception) {
            HSKLog.e("encodeToString throw Exception", e, tag = JsonUtils.getTag())
            null
        }
    )
}
