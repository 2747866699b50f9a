/*
 * Loads the cached CourseBean stored under the provider's memoryKey and hands it back by resuming
 * the given continuation. Read failures and decode failures both end as null.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.CourseBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

suspend fun readCourseCache(provider: DcProvider,  continuation: CancellableContinuation<CourseBean?>) {
    val resultStr = try {
        // A missing row, a null value or a repository exception all give "".
        DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey()).first().firstOrNull()?.value_?:""
    } catch (e:Exception){
        ""
    }

    val resultData = try {
        // A cache miss also reaches this decode. Any failure is logged and yields null.
        JsonUtils.json.decodeFromString<CourseBean?>(resultStr)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $resultStr 解码异常", e, JsonUtils.getTag())
        null
    }

    // Every path resumes exactly once.
    continuation.resume(resultData)
}
