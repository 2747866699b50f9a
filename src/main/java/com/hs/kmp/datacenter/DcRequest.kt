/*
 * An abstract provider for one POST endpoint that fills the three DcCommonApiProvider hooks.
 * queryServer builds ApiParams and parses the body. queryCache reads the stored JSON string for
 * memoryKey and decodes it. cacheData encodes the value and stores it under the same key on a
 * global IO coroutine. All three use one serializer, taken by reflection from the subclass's type
 * argument, so the text cacheData writes is what queryCache reads back.
 */
package com.hs.kmp.datacenter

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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/**
 * 一个接口的数据提供者，以匿名子类 `object : DcRequest<Bean>(...) {}` 使用：Bean 的序列化器取自子类声明的类型参数。
 * 服务端数据为 POST 请求的 "data" 字段（[wholeBody] 为 true 时为整个响应体，此时 "ro" 必须存在）；缓存按 memoryKey 存本地库。
 */
abstract class DcRequest<T>(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val wholeBody: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<T>() {

    @Suppress("UNCHECKED_CAST")
    private val dataSerializer: KSerializer<T?> by lazy {
        // The concrete class must extend DcRequest directly with a concrete type argument, as
        // object : DcRequest<Bean>(...) {} does. Otherwise the cast or index here throws on first
        // use of the serializer.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        (serializer(type) as KSerializer<Any>).nullable as KSerializer<T?>
    }

    override fun cacheData(data: T) {
        // With caching off in config, nothing is stored.
        if (!config.enabled) return
        // memoryKey is read before the launch.
        val key = memoryKey()
        getGlobalScope().launch(Dispatchers.IO) {
            val value = try {
                JsonUtils.json.encodeToString(dataSerializer, data)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                // A failed encode still writes, storing null under the key. queryCache then reads
                // that as an empty string, which fails to decode and gives null.
                null
            }
            DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
        }
    }

    override suspend fun queryCache(): T? = withContext(Dispatchers.IO) {
        val cached = try {
            // This takes the first emission and its first row. No row, a null value or a read
            // error all become an empty string.
            DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_.orEmpty()
        } catch (e: Exception) {
            ""
        }
        try {
            // An empty string is not valid JSON, so a cache miss is logged in the catch below and
            // returns null.
            JsonUtils.json.decodeFromString(dataSerializer, cached)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
            null
        }
    }

    override suspend fun queryServer(): DcServerResult<T> {
        val apiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = path
            if (requestParams != null) it.params = requestParams
            it.method = HSHttpMethod.post
            // FormJson is used when no requestType was given.
            it.type = requestType ?: HSRequestType.FormJson
            // This carries wholeBody into requestData, which reads it back as params.enabled.
            it.enabled = wholeBody
            it.timeoutMillis = timeoutMillis
        }
        // The request runs on the IO dispatcher, and dcConvert turns the Either into the
        // provider's server result.
        return withContext(Dispatchers.IO) { requestData(apiParams) }.dcConvert()
    }

    private suspend fun requestData(params: ApiParams): Either<HttpError, RespData<T>> {
        val response = Requests.requestOriginal(params)
        // Transport errors pass through unchanged.
        if (response is Either.Left) return Either.Left(response.value)
        // A null body is read as "{}". With wholeBody false that gives RespData(null, null). With
        // wholeBody true the missing ro gives Left.
        val body = response.getOrNull() ?: "{}"
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $body")
            val element = JsonUtils.json.parseToJsonElement(body)
            // Arrays and primitives are rejected, since ro and data are read as object keys.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val fixed = Requests.fixResponseBody(element)
            val respData: RespData<T> = if (params.enabled) {
                // In whole-body mode ro is required, and the whole fixed object, ro included, is
                // decoded with dataSerializer.
                val roElement = fixed["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                RespData(JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement), JsonUtils.json.decodeFromJsonElement(dataSerializer, fixed))
            } else {
                // Otherwise a missing ro becomes null, but a malformed one throws to the outer
                // catch and fails the call.
                val ro = fixed["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                // A bad data element is only logged and becomes null, so the call can still
                // succeed with just ro.
                val data = fixed["data"]?.let {
                    try {
                        JsonUtils.json.decodeFromJsonElement(dataSerializer, it)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - $it")
                        null
                    }
                }
                RespData(ro, data)
            }
            // responseChain sees the result before it is returned. An exception from it becomes
            // HttpError.Unknown, the same as a parse error.
            HSNetwork.responseChain(respData)
            Either.Right(respData)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
