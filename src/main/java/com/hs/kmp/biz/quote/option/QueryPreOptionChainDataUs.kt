/*
 * Turns the callback-based data-center provider into a suspend function that returns the US
 * pre-option chain list for the given security codes. An anonymous DcCommonApiProvider supplies
 * three hooks: queryCache reads a stored JSON string by memory key and decodes it, queryServer
 * posts the codes to the quote host and converts the reply, and cacheData writes results back on
 * the IO dispatcher. The provider is set to CACHE_SERVER reading and given the same URL and
 * parameters as queryServer, then started. Its response callback resumes the caller with the list,
 * and its failure callback resumes with an HsNetworkException carrying the code and message.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 *<pre>
 *查询美股期权预览期权合约
 *@param securityCodes 期权合约代码列表
 *@return List<OptionChainItem>
 * </pre>
 */
suspend fun queryPreOptionChainDataUs(securityCodes: String): List<OptionChainItem> =
    suspendCancellableCoroutine { continuation ->
        @Suppress("TooGenericExceptionCaught")
        DcInstanceHolder.apply {
            DcUtilHolder.apply {
                // The apply block below gives this object the same host, path and parameters
                // through setUrlParams as queryServer builds, so keep the two matching when
                // changing either.
                object :
                    DcCommonApiProvider<Any?>() {
                    override fun cacheData(data: Any?) {
                        DcCacheUtil.apply {
                            // Writes happen only when the cache utility's config is enabled;
                            // otherwise results are not stored.
                            if (config.enabled) {
                                val cacheKey = memoryKey()
                                // The write is launched in the global scope, so cacheData returns
                                // before it finishes and the caller's cancellation does not stop
                                // it.
                                getGlobalScope().launch(Dispatchers.IO) {
                                    // The cast expects the stored data to be a list of
                                    // OptionChainItem or null.
                                    @Suppress("UNCHECKED_CAST")
                                    writeOptionChainCache(cacheKey, data as List<OptionChainItem>?)
                                }
                            }
                        }
                    }

                    /**
                     * Suspends until the background lookup finishes; a missing row, a failed
                     * lookup or undecodable JSON all give null.
                     */
                    override suspend fun queryCache(): List<OptionChainItem>? =
                        suspendCancellableCoroutine {
                            DcCacheUtil.apply {
                                getGlobalScope().launch(Dispatchers.IO) {
                                    // A thrown lookup, a missing first row or a null value all
                                    // collapse to an empty string, e.g. no row for the key gives
                                    // "".
                                    val cacheStr = try {
                                        // 如果没有找到或者value为空，就使用空字符串
                                        commonRepository.selectByKey0(memoryKey())
                                            .first()
                                            .getOrNull(0)?.value_.orEmpty()
                                    } catch (e: Exception) {
                                        ""
                                    }
                                    val cacheObj = try {
                                        // An empty string is not valid JSON, so a cache miss
                                        // reaches the catch below, is logged, and yields null.
                                        JsonUtils.json.decodeFromString<List<OptionChainItem>?>(cacheStr)
                                    } catch (e: Exception) {
                                        HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
                                        null
                                    }
                                    // Reached on every path because both earlier steps catch their
                                    // exceptions, so the query never stays suspended.
                                    it.resume(cacheObj)
                                }
                            }
                        }

                    override suspend fun queryServer(): DcServerResult<Any?> {
                        val params = ApiParams().apply {
                            this.baseUrl = HSAppUrl.Hq
                            this.urlPath = "/hq/listPreOptionChainDataUs"
                            this.params = mapOf(
                                "securityCodes" to securityCodes,

                                )
                            this.method = HSHttpMethod.post
                            this.type = HSRequestType.FormJson
                            this.enabled = false
                            this.timeoutMillis = null
                        }
                        // The request runs on the IO dispatcher, and dcConvert then turns the raw
                        // string into the DcServerResult the provider expects.
                        val requestStr =
                            withContext(Dispatchers.IO) { requestPreOptionChainDataUs(params) }
                        return requestStr.dcConvert<Any?>()
                    }
                }.apply {
                    // Turns on data-center handling and picks the CACHE_SERVER read strategy,
                    // which decides how the queryCache and queryServer hooks above are used.
                    dcApiConfig.enabled = true
                    dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    setUrlParams(
                        HSAppUrl.Hq,
                        "/hq/listPreOptionChainDataUs",
                        mapOf(
                            "securityCodes" to securityCodes,

                            ),
                        HSRequestType.FormJson
                    )
                }.start(
                    response = {
                        @Suppress("UNCHECKED_CAST")
                        continuation.resume(it as List<OptionChainItem>)
                    },
                    failed = { code, msg ->
                        continuation.resumeWithException(
                            (HsNetworkException(code, msg))
                        )
                    },
                )
            }
        }
    }
