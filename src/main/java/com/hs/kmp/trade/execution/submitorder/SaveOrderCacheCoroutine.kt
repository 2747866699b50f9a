/*
 * Serializes a possibly-null SubmitOrderResult to JSON and passes it to the common cache
 * repository.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/*
 * Stores the serialized result in the common repository under memoryKey.
 */
class SaveOrderCacheCoroutine(
    private val memoryKey: String,
    private val data: SubmitOrderResult?
) {

    suspend fun execute() {
        // memoryKey is passed as both key0 and key1.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value = try {
                // A null result encodes to JSON null; if encoding throws, the error is logged and
                // null is passed as the value.
                JsonUtils.json.encodeToString(SubmitOrderResult.serializer().nullable, data)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }
}
