/*
 * Sends a request and turns the raw response string into a RespData holding a StockParam list.
 * Transport errors and parse failures come back as Either.Left. The JSON root goes through
 * Requests.fixResponseBody and is then decoded in one of two layouts, chosen by params.enabled.
 * The result is passed to HSNetwork.responseChain before it is returned.
 */
package com.hs.kmp.biz.quote.market

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

internal suspend fun queryConceptCodeRequest(params: ApiParams): Either<HttpError, RespData<List<StockParam>?>> {
  // 网络请求
  val requestData = Requests.requestOriginal(params)
  // A transport error returns at once, before anything is logged or parsed.
  val responseStr = when (requestData) {
    // 网络请求正常
    is Either.Right -> requestData.value
    // 网络请求异常
    is Either.Left -> return Either.Left(requestData.value)
  }

  try {
    // 显示响应数据
    HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")

    // 解析响应数据为JsonObject
    val serializer = JsonUtils.json
    val rootElement = serializer.parseToJsonElement(responseStr)
    // Only an object is accepted, so a valid JSON array or primitive still becomes Left.
    if (rootElement !is JsonObject) {
      HSKLog.error("==HSRQUEST==", "响应解析错误")
      val e = Exception("response 异常")
      return Either.Left(HttpError.Unknown(e))
    }

    // 修复API响应数据
    val rootObj: JsonObject = Requests.fixResponseBody(rootElement)

    // 初始化数据容器
    val respData: RespData<List<StockParam>?> = if (params.enabled) {
      // ro 必须存在, 整个响应体按列表解析
      val roElement = rootObj["ro"] ?: run {
        // In this layout ro is required, and if it is missing the function returns Left without
        // notifying responseChain.
        val e = Exception("response 异常")
        return Either.Left(HttpError.Unknown(e))
      }
      RespData(
        ro = serializer.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
        data = serializer.decodeFromJsonElement(ListSerializer(StockParam.serializer()), rootObj),
      )
    } else {
      // RO 解析
      val roElement = rootObj["ro"]
      val ro = roElement?.let { serializer.decodeFromJsonElement(RespData.Ro.serializer(), it) }

      // Data 解析
      val dataElement = rootObj["data"]
      // In the default layout a missing or undecodable data field becomes null and is logged, so
      // the call still returns Right; a bad ro instead reaches the outer catch.
      val data: List<StockParam>? = if (dataElement != null) {
        try {
          serializer.decodeFromJsonElement(ListSerializer(StockParam.serializer()), dataElement)
        } catch (e: Exception) {
          HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${rootObj["data"]}")
          null
        }
      } else {
        null
      }

      // 返回 RespData
      RespData(
        ro = ro,
        data = data,
      )
    }

    // 通知 responseChain
    HSNetwork.responseChain(respData)

    return Either.Right(respData)
  } catch (e: Exception) {
    // This catch covers failures from parsing, fixResponseBody, ro decoding and responseChain, and
    // wraps each one as HttpError.Unknown.
    HSKLog.error("==HSRQUEST==", "响应解析错误: " + e + "}")
    return Either.Left(HttpError.Unknown(e))
  }
}
