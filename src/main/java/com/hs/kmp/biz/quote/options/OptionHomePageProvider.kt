/*
 * Fetches the options home page data as an OptionHomeBean and keeps a JSON copy of it in the
 * shared common repository. queryServer posts the configured path and parameters, decodes the body
 * into RespData and passes it through HSNetwork.responseChain, and then dcConvert turns the Either
 * into the provider's server result. cacheData and queryCache write and read the same row, keyed
 * by memoryKey(), as a JSON string. Cache writes run on the global scope and are not awaited,
 * while queryCache suspends the caller until its background read resumes it. Decoding failures are
 * logged and become null or an HttpError.Unknown.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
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
 * Each constructor value is copied into the ApiParams of every server request; a null requestType
 * falls back to FormJson, and enabled also chooses between strict and lenient decoding.
 */
class OptionHomePageProvider(
    private val baseUrl: HSBaseUrl, private val requestPath: String,
    private val requestParams: Map<String, Any>?, private val requestType: HSRequestType?,
    private val enabled: Boolean, private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {

    /**
     * Nothing is stored when config.enabled is false. The key is read before launching, so the
     * background job writes under the key from call time; because the write is not awaited, a
     * queryCache right after may still see the previous row.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val commonRepository = DcCacheUtil.commonRepository
                // Null or non-bean data makes the cast throw; the error is logged and
                // insertOrReplaceItem is still called, with a null value.
                val itemValue = try {
                    JsonUtils.json.encodeToString(OptionHomeBean.serializer(), data as OptionHomeBean)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The memory key is passed as both arguments, and queryCache looks the row up by
                // the same key through selectByKey0.
                commonRepository.insertOrReplaceItem(memoryKey, memoryKey, itemValue)
            }
        }
    }

    /**
     * Returns the bean saved by cacheData, or null when it can't be read or decoded. The read runs
     * in a global-scope IO coroutine, and both try blocks catch every Exception, so resume is
     * reached once on each path.
     */
    override suspend fun queryCache(): OptionHomeBean? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var itemValue = ""
                try {
                    // first() takes only the current result of the key query flow, so the read
                    // ends instead of following later changes.
                    val items = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    items.getOrNull(0)?.value_?.let { itemValue = it }
                } catch (e: Exception) {
                    // an unreadable cache entry leaves the value empty
                }
                val result = try {
                    // The nullable serializer lets a stored JSON null decode to null instead of
                    // failing.
                    JsonUtils.json.decodeFromString(OptionHomeBean.serializer().nullable, itemValue)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $itemValue 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }

    /**
     * The cast relies on dcConvert returning a DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        // Request parameters are only set when given, so ApiParams keeps its own default
        // otherwise; every request is a POST.
        val params = ApiParams().apply {
            this.baseUrl = this@OptionHomePageProvider.baseUrl
            this.urlPath = requestPath
            if (this@OptionHomePageProvider.requestParams != null) this.params = this@OptionHomePageProvider.requestParams
            method = HSHttpMethod.post
            this.type = this@OptionHomePageProvider.requestType ?: HSRequestType.FormJson
            enabled = this@OptionHomePageProvider.enabled
            timeoutMillis = this@OptionHomePageProvider.timeoutMillis
        }
        // Each early return@withContext yields a Left, which dcConvert turns into the error result
        // like any other failure.
        val data = withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            // A transport failure is forwarded as is, without any parsing.
            if (response is Either.Left) return@withContext Either.Left(response.value)
            val body = response.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val result = JsonUtils.json.parseToJsonElement(body)
                // A top-level array or primitive body, such as [1,2], is rejected here.
                if (result !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseBody = Requests.fixResponseBody(result)
                // Strict branch: a missing ro returns a Left at once, and a data field that fails
                // to decode throws into the outer catch. For example, a body with a valid ro but
                // malformed data gives Left(HttpError.Unknown) here, while the else branch gives a
                // RespData whose data is null.
                val respData = if (params.enabled) {
                    // the bean is decoded from the data field of the response body here
                    RespData(
                        ro = JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            responseBody["ro"]
                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        ),
                        data = responseBody["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(OptionHomeBean.serializer(), it)
                        }
                    )
                } else {
                    // Lenient branch: ro becomes null when absent and a bad data field is logged
                    // and dropped, though a malformed ro still reaches the outer catch.
                    RespData(
                        ro = responseBody["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        },
                        data = responseBody["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(OptionHomeBean.serializer(), it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                                )
                                null
                            }
                        }
                    )
                }
                // The chain sees every decoded response, including those whose data fell back to
                // null, before the Right is returned.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                // Any parse or decode exception inside the try, including a strict-branch data
                // failure, becomes HttpError.Unknown carrying that exception.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }

        // dcConvert maps either side of the Either into the value that queryServer casts.
        return data.dcConvert()
    }
}
