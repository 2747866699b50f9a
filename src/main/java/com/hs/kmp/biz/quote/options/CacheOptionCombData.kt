/*
 * Serializes an option combination response to JSON and stores it in the common repository, using
 * one key as both key0 and key1; if encoding throws, the failure is logged and null is stored.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombinationDataResp
import com.hs.kmp.datacenter.cache.DcCacheUtil

/**
 * 添加/更新数据
 */
suspend fun cacheOptionCombData(memoryKey: String, data: OptionCombinationDataResp) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            JsonUtils.json.encodeToString(OptionCombinationDataResp.serializer(), data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
