/*
 * Fetches an agreement-query bean from a configured POST endpoint and caches it as JSON in the
 * shared common repository, under the provider's memory key. queryServer builds request parameters
 * from the constructor values, parses the raw body into a RespData and converts the Either result
 * with dcConvert. cacheData writes a serialized copy in a background coroutine, and queryCache
 * reads that row back and decodes it. Cache writes are launched on the global scope and not
 * awaited, so a queryCache call made right after cacheData may not see the new value.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.left
import arrow.core.right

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
import com.hs.kmp.biz.platform.agreement.AgreementQueryBean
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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The constructor values are used only by queryServer. enabled chooses which response layout is
 * decoded; a null requestType falls back to FormJson, and a null extraParams leaves the ApiParams
 * default params in place.
 */
class PlatformAgreementContentProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<AgreementQueryBean>() {
    /**
     * Does nothing when the inherited config's enabled flag is off. The key is read before
     * launching, so the write uses the key current at call time. memoryKey is passed in both of
     * the first two positions.
     */
    override fun cacheData(data: AgreementQueryBean) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString(AgreementQueryBean.serializer().nullable, data as AgreementQueryBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // A serialization failure is logged, and the null json is still passed to the
                    // repository.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
            }
        }
    }

    /**
     * Suspends until a global IO coroutine reads the first emission of the key query. Both the
     * read and the decode catch their own exceptions, so failures reach the caller as null rather
     * than as a thrown error.
     */
    override suspend fun queryCache(): AgreementQueryBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val json = try {
                // Only the first row of the first emitted list is used. An empty list, a null
                // value or a failed read falls back to an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val data = try {
                JsonUtils.json.decodeFromString(AgreementQueryBean.serializer().nullable, json)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resumeWith(Result.success(data))
        }
    }

    override suspend fun queryServer(): DcServerResult<AgreementQueryBean> {
        val params = ApiParams().apply {
            baseUrl = this@PlatformAgreementContentProvider.baseUrl
            urlPath = path
            extraParams?.let { params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            // The qualified receiver is needed because ApiParams has properties with the same
            // names. Unqualified, the apply block would assign each of them to itself.
            enabled = this@PlatformAgreementContentProvider.enabled
            timeoutMillis = this@PlatformAgreementContentProvider.timeoutMillis
        }
        return withContext<Either<HttpError, RespData<AgreementQueryBean>>>(Dispatchers.IO) {
            // A transport error is returned unchanged as Left, and parsing is skipped.
            val body = when (val either = Requests.requestOriginal(params)) {
                is Either.Left -> return@withContext Either.Left(either.value)
                is Either.Right -> either.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val respData: RespData<AgreementQueryBean>
                val originalElement: JsonElement = JsonUtils.json.parseToJsonElement(body)
                if (originalElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext (HttpError.Unknown(Exception("response 异常"))).left()
                }
                val element = Requests.fixResponseBody(originalElement)
                if (params.enabled) {
                    // "ro" is required here and the data is decoded from the whole body
                    val ro = element["ro"] ?: return@withContext (HttpError.Unknown(
                        Exception("response 异常")
                    )).left()
                    val roData = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro)
                    val commonData = JsonUtils.json.decodeFromJsonElement(
                        AgreementQueryBean.serializer().nullable,
                        element
                    )
                    respData = RespData(roData, commonData)
                } else {
                    // In this layout a missing ro or data yields null. Only a bad data member is
                    // tolerated and logged; a malformed ro throws to the outer catch and becomes
                    // an Unknown error.
                    val roData = element["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val dataData = element["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(AgreementQueryBean.serializer().nullable, it)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${element["data"]}"
                            )
                            null
                        }
                    }
                    respData = RespData(roData, dataData)
                }
                // responseChain runs on every parsed response before it is returned. Anything it
                // throws is also turned into an Unknown error.
                HSNetwork.responseChain(respData)
                respData.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                return@withContext (HttpError.Unknown(e)).left()
            }
        }.dcConvert()
    }
}
