/*
 * Runs a raw quote detail request and turns its JSON text into a RespData of StockDetailQuoteBean,
 * or an HttpError. A transport Left passes through unchanged. A non-object body, a missing "ro"
 * while params.enabled is set, or any parse exception becomes HttpError.Unknown. Only successful
 * results go through HSNetwork.responseChain before they are returned as Right.
 */
package com.hs.kmp.biz.quote

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/** Sends the request, parses the response into [RespData] and passes it through the response chain. */
suspend fun detailRequest(params: ApiParams): Either<HttpError, RespData<StockDetailQuoteBean>> {
	val either = Requests.requestOriginal(params)
	if (either is Either.Left) {
		return Either.Left(either.value)
	}
	// Left already returned above, so the "{}" fallback is not reached.
	val data = either.getOrElse { "{}" }
	return try {
		HSKLog.i("==HSRQUEST==", "响应数据: $data")
		val body = JsonUtils.json.parseToJsonElement(data)
		if (body !is JsonObject) {
			HSKLog.error("==HSRQUEST==", "响应解析错误")
			return Either.Left(
				HttpError.Unknown(
					Exception("response 异常")
				)
			)
		}
		// When enabled, "ro" is required and "data" decodes as the bean. Otherwise
		// "ro" and "data" are both optional.
		val resultRespData = if (params.enabled) {
			// A missing "ro" returns Left from the whole function, not just from this block; a bad
			// "data" throws to the outer catch.
			Requests.fixResponseBody(body).run {
				RespData(
					JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), get("ro") ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))),
					get("data")?.let { JsonUtils.json.decodeFromJsonElement(StockDetailQuoteBean.serializer().nullable, it) }
				)
			}
		} else {
			Requests.fixResponseBody(body).run {
				RespData(
					get("ro")?.let {
						JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
					},
					get("data")?.let {
						try {
							JsonUtils.json.decodeFromJsonElement(StockDetailQuoteBean.serializer().nullable, it)
						} catch (e: Exception) {
							// Here a bad "data" is logged and becomes null instead of failing the
							// whole response.
							HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${this["data"]}")
							null
						}
					}
				)
			}
		}
		HSNetwork.responseChain(resultRespData)
		Either.Right(resultRespData)
	} catch (e: Exception) {
		HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
		Either.Left(HttpError.Unknown(e))
	}
}
