/*
 * Supplies course data to the data-center provider through its server, cache-read and cache-write
 * hooks. queryServer builds ApiParams from the constructor values, runs requestCryptoCourseOnline
 * on the IO dispatcher and converts the result with dcConvert. queryCache suspends while a
 * global-scope IO coroutine passes its continuation to readCourseCache. cacheData starts the write
 * in the background and returns without waiting for it.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.biz.platform.bean.CourseBean
import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PlatformApiCryptoCourseRequest(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<CourseBean>() {

    override suspend fun queryServer(): DcServerResult<CourseBean> {
        val apiParams = ApiParams().apply {
            baseUrl = url
            this.urlPath = this@PlatformApiCryptoCourseRequest.urlPath
            // With null queryParams the params field keeps the value ApiParams gives it.
            queryParams?.let { params = it }
            // The method is always POST, whatever the other arguments are.
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            type = this@PlatformApiCryptoCourseRequest.requestType ?: HSRequestType.FormJson
            enabled = this@PlatformApiCryptoCourseRequest.enabled
            timeoutMillis = this@PlatformApiCryptoCourseRequest.timeoutMillis
        }
        val page = withContext(Dispatchers.IO) {
            requestCryptoCourseOnline(params = apiParams)
        }
        return page.dcConvert()
    }

    override suspend fun queryCache(): CourseBean? {
        // The caller stays suspended until readCourseCache resumes this continuation or the caller
        // is cancelled.
        return suspendCancellableCoroutine<CourseBean?> {
            getGlobalScope().launch(Dispatchers.IO) {
                readCourseCache(this@PlatformApiCryptoCourseRequest, it)
            }
        }
    }

    override fun cacheData(data: CourseBean) {
        // When config.enabled is false, nothing is written to the cache.
        if (config.enabled) {
            getGlobalScope().launch(Dispatchers.IO) {
                writeCourseCache(memoryKey(), data)
            }
        }
    }
}
