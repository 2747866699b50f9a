/*
 * Fetches the GEX assistant financial chance list as a suspend call by wrapping a callback-driven
 * DcCommonApiProvider in suspendCancellableCoroutine. The provider's cache reads, cache writes and
 * server request are all moved onto the IO dispatcher. start is given three callbacks, and each of
 * them resumes the same continuation, so the first one to fire decides the result. The direct
 * dcApiConfig settings are made before config(ConfigAction(false)) is called.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object GexAssistantService {

    /**
     * Stays suspended until one of the three callbacks passed to start resumes cont.
     */
    suspend fun queryGexAssistantFinancialChanceList(): GexAssistantFinancialChanceListBean{
        val url = HSAppUrl.Platform
        val urlPath = "/forum-v2/financialReport/trade/tool/info"
        // Fixed paging with offset 0 and limit 10 asks for the first ten entries.
        val map = mapOf(
            "listType" to "2",
            "key" to "turnOver",
            "offset" to "0",
            "limit" to "10"
        )
        val type = HSRequestType.FormJson
        return suspendCancellableCoroutine { cont ->
            val provider = object : DcCommonApiProvider<GexAssistantFinancialChanceListBean?>() {
                // Writes server data to the cache in the background when caching is on
                override fun cacheData(data: GexAssistantFinancialChanceListBean?) {
                    if (config.enabled) {
                        // The key is read before the launch, so the background write gets a plain
                        // value rather than calling back into the provider later.
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            writeGexCache(key, data)
                        }
                    }
                }

                // Turns the cache read into a suspend call; queryCache returns only once
                // readGexCache resumes cacheCont.
                override suspend fun queryCache() =
                    suspendCancellableCoroutine<GexAssistantFinancialChanceListBean?> { cacheCont ->
                        val provider = this
                        getGlobalScope().launch(Dispatchers.IO) {
                            readGexCache(provider, cacheCont)
                        }
                    }

                override suspend fun queryServer() = run {
                    val params = ApiParams()
                    params.baseUrl = url
                    params.urlPath = urlPath
                    params.params = map
                    params.method = HSHttpMethod.post
                    params.type = type
                    params.enabled = false
                    params.timeoutMillis = null
                    // The request itself runs on IO, and only its response is passed to dcConvert.
                    withContext(Dispatchers.IO) {
                        Requests.request<GexAssistantFinancialChanceListBean>(params)
                    }.dcConvert()
                }
            }
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            // Gives the provider the same base URL, path, form map and request type that
            // queryServer sends.
            provider.setUrlParams(url, urlPath, map, type)
            // ResumeFailure resumes cont with an HsNetworkException; the other two resume it with
            // the delivered value cast to the bean type.
            provider.config(ConfigAction(false))
                .start(ResumeSuccess(cont), ResumeResult(cont), ResumeFailure(cont))
        }
    }
}
