/*
 * Loads a list of strings from a server endpoint with a POST request and keeps a JSON copy of it
 * in the shared common repository, stored under memoryKey(). queryServer builds the request from
 * the constructor values and runs fetchResponse on the IO dispatcher, which parses the raw body
 * into RespData. cacheData writes the list in a fire-and-forget coroutine, and queryCache reads it
 * back from the same key. A failed or missing cache read yields null rather than an error.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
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
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The enabled value is copied into ApiParams and decides how strictly fetchResponse parses the
 * response body; timeoutMillis and queryParams pass through unchanged.
 */
class FundFlowTimeSharingProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<String>?>() {
    /**
     * Returns at once without waiting for the write, so a queryCache issued right after may still
     * see the old entry.
     */
    override fun cacheData(data: List<String>?) {
        if (config.enabled) {
            val key = memoryKey()
            // 写缓存是 suspend 操作，这里开个协程在 IO 线程执行
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val value = try {
                    // Any encode error stores null and overwrites
                    // the previous entry.
                    JsonUtils.json.encodeToString(ListSerializer(String.serializer()).nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The memory key is passed as both arguments, and a null value replaces whatever
                // entry was stored before.
                repository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Runs the repository read in a global-scope IO coroutine and suspends the caller until that
     * coroutine resumes it with the decoded value.
     */
    override suspend fun queryCache(): List<String>? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // 读取缓存失败时按空串处理
                val asString = try {
                    // Takes the first emission of the flow and its first row; no row, a null
                    // value_, or a read failure all become an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.let {
                        it.value_ ?: ""
                    } ?: ""
                } catch (e: Exception) {
                    ""
                }
                val value = try {
                    // An empty string does not decode, so a missing entry is logged here and comes
                    // back as null; a stored JSON null also decodes to null.
                    JsonUtils.json.decodeFromString(ListSerializer(String.serializer()).nullable, asString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $asString 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Always resumes with success, so failures reach the caller only as a null list.
                continuation.resumeWith(Result.success(value))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<String>?> {
        val apiParams = ApiParams().apply {
            baseUrl = this@FundFlowTimeSharingProvider.baseUrl
            urlPath = this@FundFlowTimeSharingProvider.path
            queryParams?.let {
                params = it
            }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson, and the method is fixed to POST whatever
            // the constructor values are.
            this.type = this@FundFlowTimeSharingProvider.requestType ?: HSRequestType.FormJson
            enabled = this@FundFlowTimeSharingProvider.enabled
            timeoutMillis = this@FundFlowTimeSharingProvider.timeoutMillis
        }

        val res =
            withContext(Dispatchers.IO) { fetchResponse(apiParams) }
        return res.dcConvert()
    }

    private suspend fun fetchResponse(apiParams: ApiParams): Either<HttpError, RespData<List<String>?>> {
        // The lambda only runs on a successful raw response; it yields another Either, and its
        // early returns leave fetchResponse directly.
        val res = Requests.requestOriginal(apiParams).map { rs ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $rs")
                val json = JsonUtils.json
                val element = json.parseToJsonElement(rs)
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // A body that is not a JSON object, such as an array, ends the whole call here
                    // with an Unknown error.
                    return Left(HttpError.Unknown(Exception("response 异常")))
                }

                // 1.利用Requests工具类，fixResponseBody
                val body = Requests.fixResponseBody(element)

                // Strict mode: a missing ro fails the call, and data decode errors are not caught
                // here, so they reach the outer catch and become Left(Unknown).
                val res: RespData<List<String>?> = if (apiParams.enabled) {
                    val ro = body["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }
                        ?: return Left(
                            HttpError.Unknown(Exception("response 异常")),
                        )
                    val data = body["data"]?.let {
                        json.decodeFromJsonElement(ListSerializer(String.serializer()).nullable, it)
                    }
                    RespData(ro, data)
                } else {
                    // 2. 解析 Ro（字段缺失时为 null）
                    val ro = body["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }

                    // 3. 解析 data（失败或字段缺失返回 null）
                    val data: List<String>? = body["data"]?.let {
                        try {
                            json.decodeFromJsonElement(ListSerializer(String.serializer()).nullable, it)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${body["data"]}",
                            )
                            // Lenient mode: a bad data field is logged and dropped, but an
                            // undecodable ro still fails through the outer catch.
                            null
                        }
                    }
                    // 4. 构造最终响应
                    RespData(ro, data)
                }
                // 5. 责任链处理
                HSNetwork.responseChain(res)
                // responseChain runs before the Right is built, so an exception thrown there turns
                // the result into Left(Unknown).
                Right(res)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
                Left(HttpError.Unknown(e))
            }
        }
        // Flattens the nested Either: a request error becomes Left, and a successful request
        // returns the lambda's own Left or Right unchanged.
        return res.getOrElse {
            Left(it)
        }
    }
}
