/*
 * Serializes a nullable list of multi-fund distribution beans to JSON and stores it in the shared
 * cache repository, using the same memory key for both key arguments.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 多资金流向缓存写入
 */
internal suspend fun insertMultiFundFlowCache(
    memoryKey: String,
    data: List<MultiFundDistributionBean>?,
) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(
                ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                data,
            )
        } catch (e: Exception) {
            // If encoding fails, the error is logged and null is stored in place of the JSON text.
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        },
    )
}
