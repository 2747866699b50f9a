/*
 * Serializes data to JSON and stores it in the common cache repository, passing memoryKey as both
 * of the first two arguments.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend inline fun <reified T> cacheWriteBlock(memoryKey: String, data: T?){
    // 保存到缓存
    val commonRepository = DcCacheUtil.commonRepository
    val jsonString: String? = try {
        JsonUtils.json.encodeToString<T?>(data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        // If encoding fails, the item is still written, with a null value.
        null
    }
    commonRepository.insertOrReplaceItem(
        memoryKey, memoryKey,
        jsonString
    )

}
