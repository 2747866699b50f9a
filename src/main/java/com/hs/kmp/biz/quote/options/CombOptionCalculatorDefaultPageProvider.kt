/*
 * Supplies an OptionCombCalculatorDefaultResp from a JSON copy in the shared key-value repository
 * or from a POST request. cacheData launches a fire-and-forget write under memoryKey(), and
 * queryCache suspends until a background read of that key is decoded. queryServer parses the raw
 * response into a RespData, reading ro and data differently depending on the enabled flag, and
 * returns every failure as Either.Left before dcConvert.
 */
package com.hs.kmp.biz.quote.options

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
import com.hs.kmp.biz.quote.options.bean.OptionCombCalculatorDefaultResp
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

class CombOptionCalculatorDefaultPageProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<OptionCombCalculatorDefaultResp>() {

    override fun cacheData(data: OptionCombCalculatorDefaultResp) {
        // Nothing is stored unless config.enabled is true, and the write runs on a launched IO
        // coroutine, so this returns before the row exists.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val encoded = try {
                    JsonUtils.json.encodeToString(OptionCombCalculatorDefaultResp.serializer(), data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // An encoding failure is logged and the row is still written, with a null
                    // value.
                    null
                }
                // The same memoryKey() string fills both key arguments, and a later call replaces
                // the earlier row.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, encoded)
            }
        }
    }

    /**
     * The caller stays suspended until the launched coroutine resumes it, which happens on every
     * path because both the read and the decode catch their exceptions.
     */
    override suspend fun queryCache(): OptionCombCalculatorDefaultResp? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val cached = try {
                // Only the flow's first emission and its first row are used; a missing row, a null
                // value or a read exception all give an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val result = try {
                JsonUtils.json.decodeFromString(OptionCombCalculatorDefaultResp.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer() = run {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@CombOptionCalculatorDefaultPageProvider.baseUrl
            this.urlPath = this@CombOptionCalculatorDefaultPageProvider.path
            // Params are set only when queryParams is non-null. The method is fixed to POST, and
            // the type defaults to FormJson when requestType is null.
            queryParams?.let {
                params = it
            }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@CombOptionCalculatorDefaultPageProvider.enabled
            timeoutMillis = this@CombOptionCalculatorDefaultPageProvider.timeoutMillis
        }
        withContext<Either<HttpError, RespData<OptionCombCalculatorDefaultResp>>>(Dispatchers.IO) {
            // A network failure is passed on unchanged as Left, and only the raw response text
            // goes on to parsing.
            val responseText = when (val either = Requests.requestOriginal(apiParams)) {
                is Either.Left -> return@withContext Either.Left(either.value)
                is Either.Right -> either.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                val element = JsonUtils.json.parseToJsonElement(responseText)
                // A top-level value other than an object, such as an array, is rejected as an
                // unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val disposed = Requests.fixResponseBody(element)
                // With enabled true, ro is required and the payload is decoded from the whole
                // fixed body rather than from its data field. A decode failure reaches the outer
                // catch.
                val respData = if (apiParams.enabled) {

                    val ro = disposed["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    } ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData<OptionCombCalculatorDefaultResp>(
                        ro = ro,
                        data = JsonUtils.json.decodeFromJsonElement(
                            OptionCombCalculatorDefaultResp.serializer(), disposed
                        ),
                    )

                } else {

                    // With enabled false, both parts are optional. A missing ro stays null, and a
                    // data field that fails to decode is logged and left null, so the result is
                    // still Right.
                    val ro = disposed["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var data: OptionCombCalculatorDefaultResp? = null
                    disposed["data"]?.let {
                        try {
                            data = JsonUtils.json.decodeFromJsonElement(
                                OptionCombCalculatorDefaultResp.serializer(), it
                            )
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${disposed["data"]}")
                        }
                    }
                    RespData<OptionCombCalculatorDefaultResp>(
                        ro = ro,
                        data = data,
                    )
                }

                // The response chain sees each parsed RespData before it is returned, and an
                // exception thrown there also becomes Left.
                HSNetwork.responseChain(respData)

                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
