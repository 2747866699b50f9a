/*
 * Turns network results into DcServerResult. A right value with a successful RespData becomes a
 * success holding its data, which may be null. An unsuccessful RespData becomes an error from its
 * ro code and message. A left value uses an HsNetworkException's code and message, and otherwise
 * becomes code 405 with a localized connection-failure message.
 */
package com.hs.kmp.datacenter.util

import arrow.core.Either
import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/** Same as Either.dcConvert, with the result as the argument. */
@JvmName("dcConvertOf")
fun <T> dcConvert(result: Either<out HttpError, RespData<T>>): DcServerResult<T> = result.dcConvert()

fun <T> Either<out HttpError, RespData<T>>.dcConvert(): DcServerResult<T> {
	val resp = getOrNull()
	// A right value that is null falls through to the left branch, where leftOrNull is also null
	// and so yields 405.
	if (resp != null) {
		return if (resp.isSuccess()) {
			val result = resp.data
			if (result != null) {
				DcServerResult(result)
			} else {
				DcServerResult(null)
			}
		} else {
			HSKLog.e("NetworkExt", "dcConvert RespData exception: ${resp.ro?.respCode}, ${resp.ro?.respMsg}")
			DcServerResult(resp.ro?.respCode, resp.ro?.respMsg)
		}
	}

	val err = leftOrNull()
	return if (err is HttpError.Unknown) {
		val exc = err.exc
		if (exc is HsNetworkException) {
			HSKLog.e("NetworkExt", "dcConvert Unknown exception: ${exc.code}, ${exc.msg}")
			DcServerResult(exc.code, exc.msg)
		} else {
			HSKLog.e("NetworkExt", "dcConvert Unknown exception: ${405}, ${getString()}")
			DcServerResult("405", getString())
		}
	} else {
		HSKLog.e("NetworkExt", "dcConvert exception: 405, ${getString()}")
		DcServerResult("405", getString())
	}
}

/**
 * Parses the body as JSON and succeeds with the whole raw string when ro.ok reads "true".
 * Otherwise ro's respCode and respMsg become the error. An unparsable body or a missing ro object
 * gives code 404.
 */
fun Either<out HttpError, String>.dcStringConvert(): DcServerResult<String> {
	val resp = getOrNull()
	if (resp != null) {
		val root = try {
			JsonUtils.json.decodeFromString(JsonObject.serializer().nullable, resp)
		} catch (e: Exception) {
			HSKLog.exception("JSON字符串 $resp 解码异常", e, JsonUtils.tag)
			null
		}
		if (root != null) {
			val v = root["ro"] as? JsonObject
			if (v != null) {
				if (with(JsonUtils) { v.content("ok") } == "true") {
					return DcServerResult(resp)
				}
				return DcServerResult(with(JsonUtils) { v.content("respCode") }, with(JsonUtils) { v.content("respMsg") })
			}
		}
		return DcServerResult("404", "解析错误")
	}
	return DcServerResult("404", "异常")
}

/**
 * Picks the connection-failure message by HSConfig.lang: English for EN, Traditional Chinese for
 * ZH_HK, Simplified Chinese for every other language.
 */
fun getString(): String {
	return when (HSConfig.lang) {
		HSLang.EN -> {
			"Unable to connect to server, please check network connection"
		}

		HSLang.ZH_HK -> {
			"無法連接服務器，請檢查網絡連接"
		}

		else ->  "无法连接服务器，请检查网络连接"
	}
}
