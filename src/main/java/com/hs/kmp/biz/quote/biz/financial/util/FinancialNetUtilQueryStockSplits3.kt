/*
 * Stores a split list in the common cache repository as a JSON string under memoryKey.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

class FinancialNetUtilQueryStockSplits3(
    private val memoryKey: String,
    private val data: Any?
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        // The stored value is the encoded list, the text "null" when data is null, or null when
        // encoding fails.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            try {
                // The cast checks only that data is a List or null; a wrong element type surfaces
                // while encoding and is caught below.
                JsonUtils.json.encodeToString<List<SplitJointBean>?>(data as List<SplitJointBean>?)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }
}
