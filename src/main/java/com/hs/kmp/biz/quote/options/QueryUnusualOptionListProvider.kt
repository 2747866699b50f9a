/*
 * Provides the unusual options list data through the common provider contract, with a JSON copy in
 * the shared cache repository and a server query. cacheData writes the serialized data and
 * queryCache reads the first row, both under memoryKey(), so both rely on that key staying the
 * same. queryServer builds a POST request, parses the raw response itself into a RespData, runs it
 * through HSNetwork.responseChain and converts the outcome with dcConvert.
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
import com.hs.kmp.biz.quote.options.bean.OptionUnusualListData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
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

/**
 * The constructor values are used only by queryServer. The cacheData gate reads config.enabled,
 * not this enabled.
 */
internal class QueryUnusualOptionListProvider(
  private val baseUrl: HSBaseUrl,
  private val requestPath: String,
  private val queryParams: Map<String, Any?>?,
  private val requestType: HSRequestType?,
  private val enabled: Boolean,
  private val timeoutMillis: Long?
): DcCommonApiProvider<OptionUnusualListData>() {
  /**
   * Returns at once, because the write runs later on the IO dispatcher in the global scope. If
   * encoding throws, the key is still stored, with a null value.
   */
  override fun cacheData(data: OptionUnusualListData) {
    if (config.enabled) {
      val key = memoryKey()
      getGlobalScope().launch(Dispatchers.IO) {
        val repository = DcCacheUtil.commonRepository
        val value = try {
          JsonUtils.json.encodeToString(OptionUnusualListData.serializer(), data)
        } catch (e: Exception) {
          HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
          null
        }
        repository.insertOrReplaceItem(key, key, value)
      }
    }
  }

  /**
   * Resumes the continuation once with the decoded value or null. The lookup is launched in the
   * global scope, so it is not tied to the caller's cancellation.
   */
  override suspend fun queryCache(): OptionUnusualListData? {
    return suspendCancellableCoroutine { continuation ->
      getGlobalScope().launch(Dispatchers.IO) {
        var cached = ""
        try {
          // Takes only the first emission and its first row. A missing row or a null value_ leaves
          // cached as it was.
          val value = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
          if (value != null) {
            cached = value
          }
        } catch (e: Exception) {
          // a failed lookup leaves the cached string empty
        }
        // Any decode error is logged and gives null, so callers cannot tell a cache miss from a
        // bad entry.
        val result = try {
          JsonUtils.json.decodeFromString(OptionUnusualListData.serializer().nullable, cached)
        } catch (e: Exception) {
          HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
          null
        }
        continuation.resumeWith(Result.success(result))
      }
    }
  }

  override suspend fun queryServer(): DcServerResult<OptionUnusualListData> {
    val apiParams = ApiParams()
    apiParams.baseUrl = baseUrl
    apiParams.urlPath = requestPath
    queryParams?.also {
      apiParams.params = it
    }
    apiParams.method = HSHttpMethod.post
    // The method is always POST. When no request type is given, it falls back to FormJson.
    apiParams.type = requestType ?: HSRequestType.FormJson
    apiParams.enabled = enabled
    apiParams.timeoutMillis = timeoutMillis

    val newData = withContext(Dispatchers.IO) {
      // A Left from the request passes through unchanged. Only a Right string is parsed.
      val originResult = Requests.requestOriginal(apiParams)
      originResult.fold({ error ->
        // 网络请求失败，返回对应错误
        Either.Left(error)
      }, { responseStr ->
        // 网络请求成功，解析响应数据
        try {
          HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")
          val response = JsonUtils.json.parseToJsonElement(responseStr)
          if(response is JsonObject) {
            val fixedResponse = Requests.fixResponseBody(response)

            // When enabled is set, ro is required and the whole fixed object is decoded as the
            // data. A missing ro returns a Left from the fold lambda. Otherwise ro and data are
            // both optional, and a failed data decode is logged and becomes null.
            val resData =
              if(apiParams.enabled) {
                val roElement = fixedResponse["ro"]
                  ?: return@fold Either.Left<HttpError>(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                val data = JsonUtils.json.decodeFromJsonElement<OptionUnusualListData>(fixedResponse)
                RespData(ro, data)
              } else {
                val ro = fixedResponse["ro"]?.run {
                  JsonUtils.json.decodeFromJsonElement<RespData.Ro>(this)
                }
                val data = fixedResponse["data"]?.run {
                  try {
                    JsonUtils.json.decodeFromJsonElement<OptionUnusualListData>(this)
                  } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): ${e} - ${fixedResponse["data"]}")
                    null
                  }
                }
                RespData(ro, data)
              }
            // The result is still Right when ro or data is null in the non-enabled branch.
            HSNetwork.responseChain(resData)
            Either.Right(resData)
          } else {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            val err = HttpError.Unknown(Exception("response 异常"))
            Either.Left<HttpError>(err)
          }
        } catch (e: Exception) {
          // 解析过程中出现异常
          HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
          Either.Left(HttpError.Unknown(e))
        }
      })
    }

    return newData.dcConvert()
  }
}
