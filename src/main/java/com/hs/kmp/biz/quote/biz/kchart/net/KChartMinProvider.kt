/*
 * Supplies minute-chart data as MinBean to the DcCommonApiProvider base class through three paths.
 * cacheData JSON-encodes a bean into the common repository under memoryKey(). queryCache reads
 * that row back and decodes it. queryServer POSTs to the configured endpoint and parses the reply.
 * Cache reads and writes each run in their own IO coroutine launched in the global scope, so a
 * write started by cacheData may still be pending when a later queryCache runs. The constructor's
 * enabled flag decides where queryServer looks for the bean in the response body.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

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
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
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
 * 分时 缓存数据
 */

class KChartMinProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<MinBean>() {

    override fun cacheData(data: MinBean) {
        // This checks the base class's config.enabled, not the constructor's enabled field, which
        // only affects queryServer.
        if (config.enabled) {
            val key = memoryKey()
            // Fire-and-forget: the caller returns before the row is written.
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.run {
                    val value = try {
                        JsonUtils.json.encodeToString(MinBean.serializer(), data)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // When encoding fails, insertOrReplaceItem is still called, with a null
                        // value for this key.
                        null
                    }
                    insertOrReplaceItem(key, key, value)
                }
            }
        }
    }

    /**
     * Bridges a job launched in the global scope back to the caller, which resumes once with the
     * decoded bean or with null.
     */
    override suspend fun queryCache(): MinBean? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO){
                // 读取缓存失败时按空字符串解码
                val res = try {
                    // first() takes the flow's first emission and getOrNull(0) its first row. A
                    // missing row, a null value or a query exception all become "".
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val cacheCata = try {
                    JsonUtils.json.decodeFromString(MinBean.serializer().nullable, res)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $res 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cacheCata)
            }
        }


    override suspend fun queryServer(): DcServerResult<MinBean> {
        val params = ApiParams().apply {
            this.baseUrl = this@KChartMinProvider.baseUrl
            this.urlPath = this@KChartMinProvider.apiPath
            this@KChartMinProvider.extraParams?.let {
                this.params = it
            }
            this.method = HSHttpMethod.post
            // Falls back to FormJson when no request type was given. The method is always POST.
            this.type = this@KChartMinProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@KChartMinProvider.enabled
            this.timeoutMillis = this@KChartMinProvider.timeout
        }

        val res = withContext<Either<HttpError, RespData<MinBean>>>(Dispatchers.IO) {
            val original = Requests.requestOriginal(params)
            // Transport errors are passed through as they are. After this check original holds the
            // raw body string.
            if (original is Either.Left) {
                return@withContext Either.Left(original.value)
            }
            val response = original.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val jsonElement = JsonUtils.json.parseToJsonElement(response)
                // A body that parses to an array or a primitive is reported as HttpError.Unknown
                // instead of being decoded.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val fixedJsonObject = Requests.fixResponseBody(jsonElement)

                // With enabled, "ro" is required and MinBean is decoded from the whole top-level
                // object. Without it, both "ro" and "data" are optional.
                val respData = if (params.enabled) {
                    val roElement = fixedJsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val data = JsonUtils.json.decodeFromJsonElement(MinBean.serializer(), fixedJsonObject)
                    RespData(ro, data)
                } else {
                    val ro = fixedJsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data: MinBean? = try {
                        fixedJsonObject["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(MinBean.serializer(), it)
                        }
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): ${e} - ${fixedJsonObject["data"]}"
                        )
                        null
                    }
                    RespData(ro, data)
                }
                // Runs before Right is returned. Anything it throws is caught below and becomes
                // HttpError.Unknown.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // Converts the Either into the DcServerResult type expected by the base provider.
        return res.dcConvert()
    }
}
