/*
 * Serialises a value as a nullable list of RepurchaseResponse and stores it in the common cache.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseResponse
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Stores the repurchase list as JSON in the common cache under [memoryKey].
 */
class RepurchaseListCacheWriter(
    private val memoryKey: String,
    private val data: Any?
) {
    /**
     * The unchecked cast is inside the try, so a value that is not such a list ends up in the
     * catch.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        // The same key is passed for both key arguments.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                JsonUtils.json.encodeToString(
                    ListSerializer(RepurchaseResponse.serializer()).nullable,
                    data as List<RepurchaseResponse>?
                )
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                // On failure, null is still written under the key rather than skipping the write.
                null
            }
        )
    }
}
