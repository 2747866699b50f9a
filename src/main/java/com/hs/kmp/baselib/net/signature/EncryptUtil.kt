/*
 * Builds the plain text that request signatures are computed over. One overload joins a base and a
 * buzz value with a fixed format suffix. The other two turn a parameter map or a JSON object into
 * ascending key=value pairs joined by ampersands, dropping null values and logging the result.
 */
package com.hs.kmp.baselib.net.signature

import com.hs.kmp.baselib.logger.HSKLog
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object EncryptUtil {
    val instance: EncryptUtil get() = this

    /**
     * 期望数据:
     *   base=<base>&buzz=<buzz>&format=json
     */
    fun encrypt(base: String?, buzz: String?): String {
        val stringBuilder = StringBuilder()

        if (null != base && 0 != base.length) {
            stringBuilder.append("base=$base")
        }

        if (null != buzz && 0 != buzz.length) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append("&")
            }
            stringBuilder.append("buzz=$buzz")
        }

        // The suffix is added even when both inputs are null or empty, which gives "&format=json".
        // With base "a" and an empty buzz the result is "base=a&format=json".
        stringBuilder.append("&format=json")
        return stringBuilder.toString()
    }

    /**
     * 期望数据:
     *     key1=value1&key2=value2&...（非空参数项，升序排列）
     */
    fun encrypt(params: Map<String, Any?>): String {
        // Sorting runs on whole "key=value" strings, so '=' (0x3D) decides the order of prefix
        // keys: "a=1" sorts before "ab=2".
        return StringBuilder().apply {
            // 1. 空值的参数项，不参与签名
            val sortedParams = params.filterValues { it != null }
                    .map { "${it.key}=${it.value}" }
                    .sorted()

            // 2. 根据参数名称的 ASCII 码表的顺序排序（字母升序排序）
            sortedParams.forEachIndexed { index, item ->
                append(item)
                // The separator goes only between items, so an empty map yields an empty string
                // and there is no trailing ampersand.
                if (index < sortedParams.size - 1) append("&")
            }
        }.toString().also {
            // 3. 至此，完成了对原签名内容的拼接（签名原文）
            HSKLog.d("==HSRQUEST==", "签名原文：$it")
        }
    }

    fun encrypt(params: JsonObject): String {
        return StringBuilder().apply {
            // 1. 空值的参数项，不参与签名
            val sortedParams = params.filterValues { it != JsonNull }
                .map {
                    // Primitives use their content, so strings appear unquoted, as name=Tom rather
                    // than name="Tom". Nested objects and arrays fall back to their JSON text.
                    if (it.value is JsonPrimitive) {
                        "${it.key}=${(it.value as JsonPrimitive).content}"
                    } else {
                        "${it.key}=${it.value}"
                    }
                }
                .sorted()

            // 2. 根据参数名称的 ASCII 码表的顺序排序（字母升序排序）
            sortedParams.forEachIndexed { index, item ->
                append(item)
                if (index < sortedParams.size - 1) append("&")
            }
        }.toString().also {
            // 3. 至此，完成了对原签名内容的拼接（签名原文）
            HSKLog.d("==HSRQUEST==", "签名原文：$it")
        }
    }
}
