/*
 * Fetches a fund distribution bean with a POST request and caches it as JSON through a shared
 * repository keyed by memoryKey(). queryServer runs the request on the IO dispatcher, parses the
 * body into a RespData, runs it through HSNetwork.responseChain and converts the Either result
 * with dcConvert. The body layout depends on the enabled flag: with it, "ro" and the bean fields
 * sit together at the top level; without it, the bean is nested under "data". queryCache reads
 * back what cacheData wrote, and a miss or decode failure yields null.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * 资金分布--接口
 */
class CapitalNetFundDistributionRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<FundDistributionBean?>() {

    override suspend fun queryServer(): DcServerResult<FundDistributionBean?> {
        val params = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            queryParams?.let {
                this.params = it
            }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson; the HTTP method is always POST, whatever
            // the caller passes.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@CapitalNetFundDistributionRequest.enabled
            this.timeoutMillis = this@CapitalNetFundDistributionRequest.timeoutMillis
        }

        return withContext<Either<HttpError, RespData<FundDistributionBean?>>>(Dispatchers.IO) {
            val response: Either<HttpError, Any> = Requests.requestOriginal(params)
            // Request failures return here unchanged, so the rest of the block only handles a
            // successful response, whose value is cast to String.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val bodyString = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            } as String
            // Any exception from parsing, decoding or responseChain is caught below and becomes
            // HttpError.Unknown, so this block never throws a parse error to the caller.
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $bodyString")
                val bodyJson = JsonUtils.json.parseToJsonElement(bodyString)
                // A body that parses to an array or primitive instead of an object is rejected
                // before any field lookup.
                if (bodyJson !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(
                        HttpError.Unknown(
                            Exception("response 异常")
                        )
                    )
                }

                val bodyOb = Requests.fixResponseBody(bodyJson)

                // In this layout a missing "ro" fails the whole request, and the bean is decoded
                // from the full body, so its fields are read at the top level next to "ro".
                val respData: RespData<FundDistributionBean?> = if (params.enabled) {
                    // "ro" is required here and the whole body is the data
                    val roJson = bodyOb["ro"]
                        ?: return@withContext Either.Left(
                            HttpError.Unknown(Exception("response 异常"))
                        )
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                    val data = JsonUtils.json.decodeFromJsonElement(
                        FundDistributionBean.serializer().nullable,
                        bodyOb
                    )
                    RespData(ro, data)
                } else {
                    val ro = bodyOb["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var data: FundDistributionBean? = null
                    bodyOb["data"]?.let {
                        try {
                            data = JsonUtils.json.decodeFromJsonElement(
                                FundDistributionBean.serializer().nullable,
                                it
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${bodyOb["data"]}"
                            )
                        }
                    }
                    RespData(ro, data)
                }
                // The parsed response goes through the network response chain before it is handed
                // back as a success.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (it: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $it}")
                Either.Left(HttpError.Unknown(it))
            }
        }.dcConvert()
    }

    /**
     * Bridges a coroutine launched on the global scope back to this suspension; the caller resumes
     * only when the lookup and decoding have both finished.
     */
    override suspend fun queryCache(): FundDistributionBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cacheStr: String = ""
            try {
                val cacheItem = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                // Takes the first emission of the query flow and the value of its first row; an
                // empty result becomes an empty string, which fails decoding below and gives null.
                cacheStr = cacheItem.first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // a failed lookup falls back to an empty string
            }
            val bean: FundDistributionBean? = try {
                JsonUtils.json.decodeFromString(FundDistributionBean.serializer().nullable, cacheStr)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(bean)
        }
    }

    /**
     * Writes nothing unless config.enabled; the key is computed before launching, and the write
     * happens asynchronously, so the caller does not wait for it.
     */
    override fun cacheData(data: FundDistributionBean?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val encoded: String? = try {
                    JsonUtils.json.encodeToString(FundDistributionBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same key is passed for both key arguments; if encoding failed, a null value
                // is stored under it.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key,
                    key,
                    encoded
                )
            }
        }
    }
}
