/*
 * Stores an OptionCombinationStrategyVo as a JSON string in the shared cache, using the same key
 * for key0 and key1 so that a lookup by key0 finds it. If encoding fails, the error is logged and
 * null is passed as the value.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombinationStrategyVo
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.serializer

suspend fun writeOptionCombinationStrategyCache(memoryKey: String, data: OptionCombinationStrategyVo) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = (try {
            JsonUtils.json.encodeToString(JsonUtils.json.serializersModule.serializer<OptionCombinationStrategyVo>(), data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        })
    )
}
