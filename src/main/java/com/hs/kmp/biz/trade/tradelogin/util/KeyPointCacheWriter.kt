/*
 * Serialises a key-point list to JSON and stores it in the common cache repository, with the
 * memory key passed as both arguments.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal suspend fun saveKeyPointCache(
    memoryKey: String,
    data: List<KeyPointBean>?,
) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        try {
            JsonUtils.json.encodeToString(ListSerializer(KeyPointBean.serializer()).nullable, data)
        } catch (ex: Exception) {
            HSKLog.error("encodeToString throw Exception", ex, JsonUtils.getTag())
            null
        },
    )
}
