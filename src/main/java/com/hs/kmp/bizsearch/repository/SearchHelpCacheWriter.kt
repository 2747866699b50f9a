/*
 * Serializes a SearchHelpBean to JSON and inserts or replaces it in the common cache repository,
 * passing the memory key for both key arguments.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchHelpBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

class SearchHelpCacheWriter(private val memoryKey: String, private val data: Any?) {
    suspend operator fun invoke() {
        DcCacheUtil.commonRepository
            .insertOrReplaceItem(
                memoryKey,
                memoryKey,
                try {
                    // If data is not a SearchHelpBean, the cast throws inside the try. The failure
                    // is logged and null is stored instead of JSON.
                    JsonUtils.json.encodeToString(SearchHelpBean.serializer().nullable, data as SearchHelpBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                },
            )
    }
}
