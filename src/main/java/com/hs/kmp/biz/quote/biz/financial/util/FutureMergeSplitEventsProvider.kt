/*
 * Fetches a list of OptionMergeSplitEvent from a configurable POST endpoint and keeps a JSON copy
 * in a key-value cache, as a DcCommonApiProvider. cacheData encodes the list and writes it under
 * memoryKey(), and queryCache reads that key back with the same nullable list serializer, so the
 * two must stay in step. queryServer builds ApiParams from the constructor values, sends the
 * request on the IO dispatcher, and parses the "ro" and "data" fields into a RespData. The
 * resulting Either is turned into a server result by dcConvert.
 */
package com.hs.kmp.biz.quote.biz.financial.util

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
import com.hs.kmp.biz.quote.bean.OptionMergeSplitEvent
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class FutureMergeSplitEventsProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Any?>(){
    /**
     * The write is launched on the global scope and not awaited, so a queryCache right after it
     * may not yet see the new data. Nothing is written unless config.enabled is set.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val encoded: String? = try {
                    JsonUtils.json.encodeToString(
                        ListSerializer(OptionMergeSplitEvent.serializer()).nullable,
                        data as List<OptionMergeSplitEvent>?
                    )
                } catch (e: Exception) {
                    // If encoding fails, null is still passed as the stored value rather than
                    // skipping the write.
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, encoded)
            }
        }
    }

    /**
     * Wraps an IO-side repository read in a suspend call and resumes once with the decoded list,
     * or with null when decoding fails.
     */
    override suspend fun queryCache(): Any? {
        return suspendCancellableCoroutine<List<OptionMergeSplitEvent>?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    // first() takes only the current query result and does not wait for later
                    // updates.
                    val list = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    // A missing row or a failed read falls back to an empty string, which then
                    // goes through the same decode and error handling.
                    list.getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) { "" }

                val decoded: List<OptionMergeSplitEvent>? = try {
                    JsonUtils.json.decodeFromString(
                        ListSerializer(OptionMergeSplitEvent.serializer()).nullable,
                        value
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resumeWith(Result.success(decoded))
            }
        }
    }

    /**
     * queryServerResult returns Any?, so this cast depends on dcConvert producing a
     * DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().also {
            it.baseUrl = this.url
            it.urlPath = this.path
            if (null != map) it.params = this.map
            it.method = HSHttpMethod.post
            // The request type defaults to FormJson, and the method is always POST.
            it.type = this.requestType ?: HSRequestType.FormJson
            it.enabled = this.enabled
            it.timeoutMillis = this.timeout
        }
        val params = withContext<Either<HttpError, RespData<List<OptionMergeSplitEvent>?>>>(Dispatchers.IO) {
            val errOrString = Requests.requestOriginal(apiParams)
            // Transport errors pass through unchanged as Left.
            if (errOrString is Either.Left) return@withContext Either.Left(errOrString.value)

            // Not null here, because the Left case has already returned.
            val result = errOrString.getOrNull()!!
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $result")
                val element = JsonUtils.json.parseToJsonElement(result)
                // A body that parses to an array or primitive is reported as an Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val response = Requests.fixResponseBody(element)
                // With enabled set, a missing "ro" returns an Unknown error and a malformed "data"
                // throws into the outer catch. Without it, both fields are optional, and a
                // malformed "data" is logged and becomes null while "ro" is kept.
                val respData: RespData<List<OptionMergeSplitEvent>?> = if (apiParams.enabled) {
                    val ro: RespData.Ro = JsonUtils.json.decodeFromJsonElement(
                        RespData.Ro.serializer(),
                        response["ro"] ?: return@withContext Either.Left(
                            HttpError.Unknown(
                                Exception("response 异常")
                            )
                        )
                    )

                    RespData(ro, response["data"]?.let { JsonUtils.json.decodeFromJsonElement(ListSerializer(OptionMergeSplitEvent.serializer()).nullable, it) })
                } else {
                    val ro: RespData.Ro? = response["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            it
                        )
                    }

                    val data: List<OptionMergeSplitEvent>? = try {
                        response["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(OptionMergeSplitEvent.serializer()).nullable,
                                it
                            )
                        }
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${response["data"]}")
                        null
                    }

                    RespData(ro, data)
                }
                // Every successfully parsed response goes through the network response chain
                // before Right is returned.
                HSNetwork.responseChain(respData)
                return@withContext Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                // Any exception thrown during parsing, including serializer errors, is turned into
                // HttpError.Unknown.
                return@withContext Either.Left(HttpError.Unknown(e)) // 解析错误
            }
        }
        return params.dcConvert()
    }
}
