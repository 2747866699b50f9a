/*
 * Requests raw JSON for params and returns Either: transport errors pass through as Left, while a
 * non-object body, a missing "ro" when params.enabled is true, or any parse exception becomes
 * Left(HttpError.Unknown). Otherwise the body, after fixResponseBody, is decoded into RespData,
 * passed to HSNetwork.responseChain, and returned as Right.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun requestWatchlistCommonData(params: ApiParams): Either<HttpError, RespData<PFWatchlistRsp?>> {
  val responseEither = Requests.requestOriginal(params)

  return when (responseEither) {
    is Either.Left -> responseEither

    is Either.Right -> {
      val payload = responseEither.value
      try {
        HSKLog.i("==HSRQUEST==", "响应数据: $payload")
        val element = JsonUtils.json.parseToJsonElement(payload)
        // An array or primitive body, such as [] or 42, is rejected here before fixResponseBody
        // sees it.
        if (element !is JsonObject) {
          HSKLog.e("==HSRQUEST==", "响应解析错误")
          return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val response = Requests.fixResponseBody(element)
        val resultData: RespData<PFWatchlistRsp?> = when (params.enabled) {
          // "ro" is required and the whole body is decoded as the payload
          true -> {
            val roObject = response["ro"] ?: return Either.Left(
              HttpError.Unknown(
                Exception("response 异常")
              )
            )
            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roObject)
            RespData(
              ro, JsonUtils.json.decodeFromJsonElement<PFWatchlistRsp?>(response)
            )
          }

          // Both "ro" and "data" are optional here: a missing key yields null, and undecodable
          // data is logged and becomes null, but an undecodable "ro" throws to the outer catch.
          false -> {
            val ro =
              response["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
            val data = response["data"]?.let {
              try {
                JsonUtils.json.decodeFromJsonElement<PFWatchlistRsp?>(it)
              } catch (e: Exception) {
                HSKLog.e(
                  "==HSRQUEST==",
                  "Data解析错误(${params.urlPath}): $e - ${response["data"]}"
                )
                null
              }
            }
            RespData(ro, data)
          }
        }
        // Reached only after decoding succeeds; an exception thrown here also becomes Left.
        HSNetwork.responseChain(resultData)
        Either.Right(resultData)
      } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
      }
    }
  }
}
