/*
 * Loads a list of DividendBean from a server endpoint and keeps a JSON copy in the shared common
 * repository, filling the cache and server hooks of DcCommonApiProvider. queryServer builds a POST
 * request from the constructor values, parses the raw body into RespData and passes the resulting
 * Either through dcConvert. cacheData encodes the list and stores it under memoryKey() in a
 * background IO coroutine, and queryCache reads that key back and decodes it. The two cache
 * methods share only that repository row, so a cache read finds data only after an earlier write
 * has finished.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.flatMap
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
import com.hs.kmp.biz.quote.biz.financial.bean.DividendBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 获取分红数据API提供者
 */
class DividendCommonApiProvider(
        private val baseUrl: HSBaseUrl,
        private val path: String,
        private val queryParams: Map<String, Any?>?,
        private val requestType:HSRequestType?,
        private val enabled:Boolean,
        private val timeoutMillis:Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * Writes happen only when config.enabled is true, and they run in a coroutine launched on the
     * global scope, so this returns before the row is stored.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is computed on the calling thread before the launch.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    // A value that is not a list throws inside this try, which logs it and leaves
                    // value null.
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(data as List<DividendBean>?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // When encoding failed, insertOrReplaceItem still receives the key with a null
                // value.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Resumes the suspended caller once the background read and decode finish; both steps catch
     * their exceptions, so resume is reached on every path.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row or a null value_ also ends in this empty string, which then goes
            // through the same decode-and-catch path.
            var cacheData = ""
            try {
                // first() takes only the first emission of the flow, and getOrNull(0) only its
                // first row.
                cacheData = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            }catch (e:Exception){
                // a failed cache read falls back to an empty string
            }
            val data = try {
                JsonUtils.json.decodeFromString<List<DividendBean>?>(cacheData)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(data)
        }
    }

    /**
     * The cast is unchecked; the value is whatever dcConvert returns.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = baseUrl
        params.urlPath = path
        // When queryParams is null, ApiParams keeps its own params value.
        if (queryParams != null) {
            params.params = queryParams
        }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        // The request and the parsing both run on Dispatchers.IO, and every failure is turned into
        // Either.Left rather than thrown.
        val result: Either<HttpError, RespData<List<DividendBean>?>> = withContext(Dispatchers.IO){
            Requests.requestOriginal(params)
                    .flatMap { body ->
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $body")
                            val jsonObject = JsonUtils.json.parseToJsonElement(body)
                            if (jsonObject is JsonObject) {
                                val json = Requests.fixResponseBody(jsonObject)
                                // enabled sets how strict parsing is. When true, a missing "ro"
                                // returns Left and a bad "data" throws into the outer catch, which
                                // also gives Left. When false, a missing ro stays null and a bad
                                // data is logged and set to null, but Right is still returned.
                                val returnData: RespData<List<DividendBean>?> = if (params.enabled){
                                    val ro = json["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                    }?: return@flatMap  Either.Left(HttpError.Unknown(Exception("response 异常")))
                                     val data = json["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<DividendBean>?>(it) }
                                    RespData(ro = ro, data = data)
                                }else{
                                    val ro = json["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                    }
                                    val data = json["data"]?.let { data ->
                                        try {
                                            JsonUtils.json.decodeFromJsonElement<List<DividendBean>?>(data)
                                        } catch (e: Exception) {
                                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${json["data"]}")
                                            null
                                        }
                                    }
                                    RespData(ro = ro, data = data)
                                }

                                // responseChain is called only for bodies that parsed into
                                // RespData, after Right is built.
                                Either.Right(returnData).also {
                                    HSNetwork.responseChain(returnData)
                                }
                            } else {
                                // A body whose top level is not a JSON object, for example an
                                // array, gives Left.
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                        }catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    }
            }
        return result.dcConvert()
    }
}
