/*
 * Serializes a fund-distribution bean to JSON and stores it in the common cache, using the given
 * memory key as both key0 and key1.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun writeFundDistributionCache(
    memoryKey: String,
    data: FundDistributionBean?,
) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key1 = memoryKey,
        key0 = memoryKey,
        value = try {
            JsonUtils.json.encodeToString(data)
        } catch (e: Exception) {
            // An encode failure is logged and stores a null value under the key rather than
            // aborting the write.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
