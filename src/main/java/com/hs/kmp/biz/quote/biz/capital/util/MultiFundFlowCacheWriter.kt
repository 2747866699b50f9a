package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal class MultiFundFlowCacheWriter(
    private val memoryKey: String,
    private val data: List<MultiFundDistributionBean>?
) {
    /**
     * The same memoryKey is passed as both key0 and key1.
     */
    suspend operator fun invoke() {
        val commonRepository = DcCacheUtil.commonRepository
        // A failed encoding is logged and cached as null content
        val content = try {
            // Null data encodes to the JSON text "null", unlike the null content written when
            // encoding fails.
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        commonRepository.insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value = content
        )
    }
}
