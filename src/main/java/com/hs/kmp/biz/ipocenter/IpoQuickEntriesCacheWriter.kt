/*
 * Serializes a nullable list of quick entries to JSON and stores it in the common repository under
 * memoryKey, passing that key as both identifier arguments. Callers invoke the object as a suspend
 * function, and the call completes only after insertOrReplaceItem returns.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import com.hs.kmp.database.HSCommonRepository
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * IpoQuickEntries 专用缓存写入处理类
 */
class IpoQuickEntriesCacheWriter(
    private val memoryKey: String,
    private val data: List<IPOQuickEntryBean>?,
) {
    suspend operator fun invoke() {
        val commonRepository: HSCommonRepository = DcCacheUtil.commonRepository
        val json = try {
            JsonUtils.json.encodeToString(ListSerializer(IPOQuickEntryBean.serializer()).nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            // An encoding failure is logged and null is still passed on as the stored JSON.
            null
        }
        commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            json,
        )
    }
}
