/*
 * Serializes an option chain list to JSON and writes it to the common cache repository, using the
 * memory key as both item keys.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun writeOptionChainCache(memoryKey: String, data: List<OptionChainItem>?) {
    val repository = DcCacheUtil.commonRepository
    val value: String? = try {
        JsonUtils.json.encodeToString<List<OptionChainItem>?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // If encoding fails, the error is logged and the insert still runs with a null value.
        null
    }
    repository.insertOrReplaceItem(memoryKey, memoryKey, value)
}
