/*
 * Encodes data as a nullable OptionRankBean list to JSON and saves it in the common cache
 * repository, with memoryKey used as both key0 and key1.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal class PreUsOptionRankListByKeyCacheWrite(
    private val memoryKey: String,
    private val data: Any?,
){
    suspend fun run() {
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = memoryKey,
            key1 = memoryKey,
            value = try {
                JsonUtils.json.encodeToString(
                    ListSerializer(OptionRankBean.serializer()).nullable,
                    data as List<OptionRankBean>?
                )
            } catch (e: Exception) {
                // A failed cast or encode is logged, and the row is still written, with a null
                // value.
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }

}
