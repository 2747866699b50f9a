/*
 * Serializes a hot-list bean to JSON and stores it in the common cache repository, passing the
 * memory key as both of the first two arguments.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.HotListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun cacheHotNewsWrite(memoryKey: String, data: Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        memoryKey,
        memoryKey,
        value = try {
            // The cast sits inside the try, so data of another type is caught and logged here, and
            // null is stored as the value.
            JsonUtils.json.encodeToString(data as HotListBean?)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    )
}
