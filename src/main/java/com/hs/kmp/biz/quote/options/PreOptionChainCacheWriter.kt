/*
 * Encodes an option chain list as JSON and stores it in the common cache repository, using the
 * given key for both key arguments.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer

/**
 * 期权链缓存管理器
 */
class PreOptionChainCacheWriter(private val memoryKey: String, private val data: Any?) {

    suspend fun write() {
        val repository = DcCacheUtil.commonRepository
        val curKey = memoryKey
        // If data is not a List<OptionChainItem> or encoding throws, the error is logged and null
        // is stored under the key.
        val value = try {
            JsonUtils.json.encodeToString(
                serializer = ListSerializer(OptionChainItem.serializer()),
                value = data as List<OptionChainItem>
            )
        } catch (exception: Exception) {
            HSKLog.error("encodeToString throw Exception", exception, JsonUtils.getTag())
            null
        }
        repository.insertOrReplaceItem(curKey, curKey, value)
    }
}
