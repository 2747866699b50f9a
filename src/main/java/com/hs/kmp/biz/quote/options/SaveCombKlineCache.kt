package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombKlineResp
import com.hs.kmp.datacenter.cache.DcCacheUtil

suspend fun saveCombKlineCache(memoryKey: String, data: OptionCombKlineResp) {
    val value = try {
        JsonUtils.json.encodeToString(OptionCombKlineResp.serializer(), data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // The key is also key1. On an encode failure, a null value is still written under this
    // key.
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = value
    )
}
