/*
 * Stores an order status count bean in the common cache repository as JSON, passing the memory key
 * as both key arguments; the caller launches run on a background coroutine.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import kotlinx.serialization.builtins.nullable

/**
 * Writes the serialized data to the common cache repository under the memory key.
 */
class CacheWriteAction(
    private val memoryKey: String,
    private val data: Any?,
) {
    suspend fun run() {
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                // A value that is not a bean fails the cast inside the try, so it is logged and
                // null is stored, as with any encode failure.
                JsonUtils.json.encodeToString(OrderStatusCountBean.serializer().nullable, data as OrderStatusCountBean?)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            },
        )
    }
}
