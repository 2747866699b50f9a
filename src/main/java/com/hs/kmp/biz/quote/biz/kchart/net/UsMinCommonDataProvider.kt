/*
 * Fetches US minute-chart data as an AllUsMinBean for the data-center provider contract: cacheData
 * and queryCache keep a JSON copy in the common cache repository under memoryKey(), and
 * queryServer posts the request and parses the reply. Cache reads and writes run on IO in the
 * global scope; writes are not awaited, while reads suspend until their job resumes them.
 * config.enabled gates caching, whereas the constructor's enabled flag picks how the reply maps to
 * the bean.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 美股分时数据请求 Provider，负责分时数据的缓存读写与远端请求。
 *
 * 该 Provider 统一处理缓存与网络请求逻辑，并将结果转换为 [AllUsMinBean]。
 *
 */
internal class UsMinCommonDataProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<Any?>() {

    /**
     * Skipped unless config.enabled; the key is taken on the caller's thread before launching. If
     * encoding throws, including when data is not an AllUsMinBean, null is stored under the key.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val result = try {
                    JsonUtils.json.encodeToString(AllUsMinBean.serializer(), data as AllUsMinBean)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key, key, result
                )
            }
        }
    }

    /**
     * The launched IO read hands its result back through the continuation, which is resumed once
     * with the bean or null.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Stays empty when there is no row, when the first row has no value, or when the read
            // throws, and that ends in a null result.
            var res = ""
            try {
                // first() takes only the query's current emission instead of collecting further
                // changes.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                rows.getOrNull(0)?.value_?.let { res = it }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解码
            }
            val bean = try {
                // The nullable serializer lets a stored JSON null decode to null.
                JsonUtils.json.decodeFromString(AllUsMinBean.serializer().nullable, res)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $res 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(bean)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    /**
     * Always a POST, with FormJson as the default type; the Either is turned into the provider
     * result by dcConvert.
     */
    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().apply {
            baseUrl = url
            urlPath = path
            queryParams?.let { params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@UsMinCommonDataProvider.enabled
            timeoutMillis = timeout
        }
        val result = withContext<Either<HttpError, RespData<AllUsMinBean>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            // Transport errors pass through unchanged, so only a body string reaches parsing.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A reply that is not a JSON object, such as an array, becomes HttpError.Unknown
                // before any field lookup.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                // With enabled set, ro is required and the whole object is decoded as the bean, so
                // for {"ro":{…},"data":{…}} the bean is read from the outer level; otherwise ro
                // and data are both optional and only data is decoded.
                val data: RespData<AllUsMinBean> = if (apiParams.enabled) {
                    // 整个响应体按数据解析
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val bean = JsonUtils.json.decodeFromJsonElement(AllUsMinBean.serializer(), jsonObject)
                    RespData(ro, bean)
                } else {
                    val ro = jsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var bean: AllUsMinBean? = null
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        // A bad data element is only logged, leaving a Right result with a null
                        // bean.
                        try {
                            bean = JsonUtils.json.decodeFromJsonElement(AllUsMinBean.serializer(), dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                            )
                        }
                    }
                    RespData(ro, bean)
                }
                // responseChain runs on the parsed data before it is returned; anything thrown
                // there or during parsing becomes HttpError.Unknown.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        return result.dcConvert()
    }
}
