/*
 * Loads the dividend list for one query, either from a JSON copy in the shared common cache or
 * from a POST request to the server. The class fills in the hooks of DcCommonApiProvider:
 * cacheData writes, queryCache reads and queryServer fetches, and all three run their work on
 * Dispatchers.IO. The cache writer and reader both use memoryKey() and the same nullable list
 * serializer, so anything stored can be read back with the same decoder. The needDecrypt flag
 * decides how strictly queryServer parses the response.
 */
package com.hs.kmp.biz.quote.biz.financial.util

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
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean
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

/**
 * Dividend data provider: requests the list over POST and keeps a JSON copy in the common cache.
 */
class FinancialNetUtilQueryDividendCommonData1(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val needDecrypt: Boolean,
    private val noDecryptTimeoutMillis: Long?,
) : DcCommonApiProvider<List<FhpxBean>?>() {

    /**
     * Writes only when config.enabled is true. The write is launched in the global scope and not
     * awaited, so the caller returns before the row is stored. A failed encode stores a null value
     * under the key instead of skipping the write.
     */
    override fun cacheData(data: List<FhpxBean>?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString(ListSerializer(FhpxBean.serializer()).nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same memoryKey is passed as both arguments, so a later write for this query
                // replaces the earlier row.
                DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, value)
            }
        }
    }

    /**
     * Wraps the cache read in suspendCancellableCoroutine around a global-scope launch. The read
     * therefore keeps running even if the caller is cancelled.
     */
    override suspend fun queryCache(): List<FhpxBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // Takes only the first emission of the flow and its first row. With no row, or a
                // row whose value is null, cached keeps its initial value.
                val quotation = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                val value = quotation?.value_
                if (value != null) {
                    cached = value
                }
            } catch (e: Exception) {
                // a failed cache read is decoded as an empty string
            }
            // Any decode failure is logged and turned into a null result, so a bad cache entry
            // never throws to the caller.
            val result = try {
                JsonUtils.json.decodeFromString(ListSerializer(FhpxBean.serializer()).nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                null
            }
            // Resumes the caller exactly once with the decoded list or null.
            continuation.resumeWith(Result.success(result))
        }
    }

    override suspend fun queryServer() = run {
        val apiParams = ApiParams()
        apiParams.baseUrl = url
        apiParams.urlPath = path
        if (queryParams != null) {
            apiParams.params = queryParams
        }
        // The method is always POST. The request type falls back to FormJson when requestType is
        // null.
        apiParams.method = HSHttpMethod.post
        apiParams.type = requestType ?: HSRequestType.FormJson
        // needDecrypt is stored in apiParams.enabled, and that field later selects the strict or
        // lenient parsing branch.
        apiParams.enabled = needDecrypt
        apiParams.timeoutMillis = noDecryptTimeoutMillis
        // The Either is converted by dcConvert into the type the provider expects.
        withContext<Either<HttpError, RespData<List<FhpxBean>?>>>(Dispatchers.IO) {
            // A transport failure is passed on unchanged as Left, and no parsing is tried.
            val body = when (val either = Requests.requestOriginal(apiParams)) {
                is Either.Left -> return@withContext Either.Left(either.value)
                is Either.Right -> either.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that is valid JSON but not an object, such as an array, becomes an
                // Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                // Strict branch: a missing "ro" gives Left, and a bad "data" throws into the outer
                // catch, which also gives Left.
                val data: RespData<List<FhpxBean>?> = if (apiParams.enabled) {
                    // "ro" is required and the "data" field is decoded as the data
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val list = jsonObject["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            ListSerializer(FhpxBean.serializer()).nullable,
                            it
                        )
                    }
                    RespData(ro, list)
                } else {
                    // Lenient branch: "ro" may be missing and stays null. A "data" that fails to
                    // decode is only logged, so the result is still Right with a null list.
                    val ro = jsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var list: List<FhpxBean>? = null
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        try {
                            list = JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(FhpxBean.serializer()).nullable,
                                dataElement
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                            )
                        }
                    }
                    RespData(ro, list)
                }
                // responseChain runs before Right is returned, and an exception thrown there is
                // also turned into Left by the catch below.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
