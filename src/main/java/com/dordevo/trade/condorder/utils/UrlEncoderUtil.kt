/*
 * Turns beans into Base64 text via JSON, with an optional UTF-8 URL-encoding step before the
 * Base64 step. toBeanAndDecodeBase64Utf8 reverses the encoded path: Base64, then URL decoding,
 * then JSON parsing.
 */
package com.dordevo.trade.condorder.utils

import android.util.Base64
import common.json.JsonParser
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class UrlEncoderUtil {
    companion object {
        fun toJsonAndEncodeUtf8Base64(bean: Any): String {
            val jsonText: String = JsonParser.toJsonString(bean)
            val codeText = urlEncodeUtf8(jsonText)
            // NO_WRAP keeps the result on one line with no line breaks.
            return Base64.encodeToString(codeText.toByteArray(), Base64.NO_WRAP)
        }

        fun toJsonAndEncodeBase64(bean: Any): String {
            val jsonText: String = JsonParser.toJsonString(bean)
            return Base64.encodeToString(jsonText.toByteArray(), Base64.NO_WRAP)
        }

        fun <T : Any> toBeanAndDecodeBase64Utf8(cls: Class<T>, json: String): T {
            val encodedBytes = Base64.decode(json, Base64.NO_WRAP)
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val encodedParam = String(encodedBytes)
            val jsonText = urlDecodeUtf8(encodedParam)
            return JsonParser.parseObject(jsonText, cls)
        }

        /**
         * 用utf-8的编码对数据进行编码
         */
        fun urlEncodeUtf8(param: String): String {
            var result: String = param
            try {
                // UnsupportedEncodingException leaves the input unchanged, since result starts as
                // param.
                result = URLEncoder.encode(param, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return result
        }

        fun urlDecodeUtf8(param: String): String {
            var result: String = param
            try {
                // A malformed escape such as "%G1" makes URLDecoder throw
                // IllegalArgumentException, which this catch does not handle.
                result = URLDecoder.decode(param, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return result
        }
    }
}
