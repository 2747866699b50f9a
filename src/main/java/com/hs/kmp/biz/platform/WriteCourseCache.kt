/*
 * Serializes a CourseBean to JSON and stores it in the common cache repository under the given
 * key. readCourseCache reads entries back by the provider's memoryKey.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.CourseBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun writeCourseCache(memoryKey: String, data: CourseBean?) {
    val repository = DcCacheUtil.commonRepository
    val srcStr: String? = try {
        // A null bean encodes as JSON null. An encoding exception is logged and stores a null
        // string.
        JsonUtils.json.encodeToString<CourseBean?>(data)
    } catch (e: Exception) {
        HSKLog.error(message = "encodeToString throw Exception", throwable = e, tag = JsonUtils.getTag())
        null
    }
    // memoryKey fills both key arguments.
    repository.insertOrReplaceItem(memoryKey, memoryKey, srcStr)
}
