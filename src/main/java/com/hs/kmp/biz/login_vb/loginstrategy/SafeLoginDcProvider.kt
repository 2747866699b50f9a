/*
 * Supplies an HSUserBean to the DcCommonApiProvider machinery from two sources: a local key/value
 * cache and a POST request. cacheData serializes the bean to JSON and stores it under memoryKey().
 * queryCache reads that same key back and decodes it, so the two only match while memoryKey()
 * stays stable. queryServer builds request parameters from the constructor values, parses the raw
 * response body into RespData and passes the resulting Either through dcConvert.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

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
import com.hs.kmp.biz.login_vb.HSUserBean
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
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

/**
 * Constructor values are copied into ApiParams on every queryServer call. A null queryParams
 * leaves the params field untouched, and a null requestType falls back to FormJson.
 */
class SafeLoginDcProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<HSUserBean?>() {
    override fun cacheData(data: HSUserBean?) {
        // Nothing is written unless config.enabled is set. That flag comes from the base class,
        // not from the constructor's enabled.
        if (config.enabled) {
            val key = memoryKey()
            // The write is fire-and-forget on the global scope, so a queryCache issued right after
            // may still see the previous row.
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val value = try {
                    // If encoding throws, the row is still written, with a null value, replacing
                    // whatever was stored before.
                    JsonUtils.json.encodeToString(HSUserBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Each path inside the launched block ends at the single resume call, because both try blocks
     * catch Exception and yield a value instead of propagating.
     */
    override suspend fun queryCache(): HSUserBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // first() takes only the first emission of the query flow, and getOrNull(0) yields
                // null on an empty result, leaving cached unchanged.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                rows.getOrNull(0)?.value_?.let { cached = it }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解码
            }
            val data = try {
                // A decode failure is logged with the offending text and turned into a null
                // result, so callers never see the exception.
                JsonUtils.json.decodeFromString(HSUserBean.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(data)
        }
    }

    /**
     * 网络请求
     */
    override suspend fun queryServer() = run {
        val params = ApiParams().apply {
            this.baseUrl = this@SafeLoginDcProvider.baseUrl
            this.urlPath = this@SafeLoginDcProvider.apiPath
            this@SafeLoginDcProvider.queryParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            this.type = this@SafeLoginDcProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@SafeLoginDcProvider.enabled
            this.timeoutMillis = this@SafeLoginDcProvider.timeoutMillis
        }
        // A Left from the request is passed through as is. Only a Right body goes through the
        // parsing below.
        val either: Either<HttpError, RespData<HSUserBean?>> = withContext(Dispatchers.IO) {
            Requests.requestOriginal(params).fold(
                ifLeft = { Either.Left(it) },
                ifRight = { body ->
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                        val json = JsonUtils.json
                        val rootElement = json.parseToJsonElement(body)

                        // 检查是否为 JSON 对象
                        if (rootElement !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            // A body that is valid JSON but not an object, such as an array, is
                            // reported as an Unknown error.
                            return@fold Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }

                        val fixedBody =
                            Requests.fixResponseBody(rootElement)
                        // With params.enabled, ro is mandatory and the user bean is decoded from
                        // the whole fixed root object. Otherwise both parts are optional and the
                        // bean comes only from the data field. For example, a root
                        // {"ro":{…},"data":{…}} is read from the root itself in the first case and
                        // from data in the second.
                        val respData: RespData<HSUserBean?> = if (params.enabled) {
                            // 提取 ro 字段
                            val roElement = fixedBody["ro"] ?: return@fold Either.Left(
                                HttpError.Unknown(Exception("response 异常"))
                            )
                            val ro = json.decodeFromJsonElement<RespData.Ro>(roElement)
                            val data = json.decodeFromJsonElement<HSUserBean?>(fixedBody)
                            RespData(ro, data)
                        } else {
                            // 提取 ro 字段（可选）
                            val ro = fixedBody["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }

                            // 提取 data 字段（可选）
                            val data = fixedBody["data"]?.let { dataElement ->
                                try {
                                    // In this branch a malformed data field only yields a null
                                    // bean, while the ro field still counts.
                                    json.decodeFromJsonElement<HSUserBean?>(dataElement)
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${params.urlPath}): $e - ${fixedBody["data"]}",
                                    )
                                    null
                                }
                            }
                            RespData(ro, data)
                        }
                        // responseChain sees every successfully parsed RespData before it is
                        // returned as Right.
                        HSNetwork.responseChain(respData)
                        Either.Right(respData)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        // Failures from parsing or decoding land here, including a bad ro, and
                        // become Unknown errors.
                        Either.Left(HttpError.Unknown(e))
                    }
                })
        }
        either.dcConvert()
    }
}
