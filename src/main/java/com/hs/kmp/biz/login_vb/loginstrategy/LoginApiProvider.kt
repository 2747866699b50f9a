/*
 * Supplies login user data to the DcCommonApiProvider base through three overrides. cacheData
 * stores the bean as JSON under memoryKey() in the common repository, and queryCache reads that
 * entry back and decodes it. queryServer always sends a POST, parses the raw body into RespData
 * and converts it with dcConvert. Only writes to the cache check config.enabled; reads always try
 * to decode. The constructor's enabled flag picks whether the bean is decoded from the whole
 * response object or from its "data" field.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import arrow.core.Either
import arrow.core.getOrElse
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
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Null constructor values leave the ApiParams defaults in place, except requestType, which falls
 * back to FormJson.
 */
class LoginApiProvider(
    private val baseUrl: HSBaseUrl?, /*路由的url类型*/
    private val path: String?, /*接口path*/
    private val extraParams: Map<String, Any>?, /*接口参数*/
    private val requestType: HSRequestType?, /*请求数据方式*/
    private val enabled: Boolean, /*为true时接口返回数据不含data字段，整体解析*/
    private val timeoutMillis: Long?, /*超时时间*/
) : DcCommonApiProvider<HSUserBean?>() {
    override fun cacheData(data: HSUserBean?) {
        if (config.enabled) {
            // The key is read before the launch, so the write uses the key current at call time.
            // The method returns before the insert runs, so an immediate queryCache may not see
            // it.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val commonRepository = DcCacheUtil.commonRepository
                // If encoding fails, a null value is still inserted under the key rather than
                // skipping the write.
                val value: String? = try {
                    JsonUtils.json.encodeToString<HSUserBean?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Every path in the launched block ends in exactly one resume, because both the read and the
     * decode catch their exceptions.
     */
    override suspend fun queryCache(): HSUserBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cacheJson = ""
            try {
                val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                // Only the first emission and the first row are used.
                val cached = flow.first().getOrNull(0)?.value_
                if (cached != null) {
                    cacheJson = cached
                }
            } catch (e: Exception) {
                // a failed cache read falls back to the empty string
            }
            val data: HSUserBean? = try {
                // A missing entry leaves cacheJson empty, which fails to decode, so the caller
                // gets null and an error is logged.
                JsonUtils.json.decodeFromString<HSUserBean?>(cacheJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(data)
        }
    }

    override suspend fun queryServer(): DcServerResult<HSUserBean?> {
        val params = ApiParams()
        baseUrl?.let { params.baseUrl = it }
        path?.let { params.urlPath = it }
        extraParams?.let {
            params.params = extraParams
        }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        val result: Either<HttpError, RespData<HSUserBean?>> = kotlinx.coroutines.withContext(Dispatchers.IO) {
            // A Left from the request ends the withContext block at once with that HttpError; only
            // a Right reaches parsing.
            val dataJson: String = Requests.requestOriginal(params)
                .onLeft { error -> return@withContext Either.Left(error) }
                .getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $dataJson")
                val jsonElement: JsonElement = JsonUtils.json.parseToJsonElement(dataJson)
                if (jsonElement is JsonObject) {
                    val jsonObject = Requests.fixResponseBody(jsonElement)
                    // In whole-object mode "ro" is required and its absence yields Left, while the
                    // bean is decoded from the same object that holds "ro".
                    val responseData: RespData<HSUserBean?> = if (params.enabled) {
                        val roElement = jsonObject["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                        val data = JsonUtils.json.decodeFromJsonElement<HSUserBean?>(jsonObject)
                        RespData(ro, data)
                    } else {
                        // In data-field mode "ro" may be missing, and a bad "data" element is only
                        // logged, so the result is still Right with null data.
                        val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                        var data: HSUserBean? = null
                        jsonObject["data"]?.let { dataElement ->
                            try {
                                data = JsonUtils.json.decodeFromJsonElement<HSUserBean?>(dataElement)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                            }
                        }
                        RespData(ro, data)
                    }
                    // The response chain sees every successfully parsed response before it is
                    // returned as Right.
                    HSNetwork.responseChain(responseData)
                    Either.Right(responseData)
                } else {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exc = Exception("response 异常")
                    Either.Left(HttpError.Unknown(exc))
                }
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // dcConvert maps the Either into the DcServerResult the base class expects.
        return result.dcConvert()
    }
}
