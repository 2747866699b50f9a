/*
 * Parses a query string into a map, then rebuilds it sorted by key and without sign as the text to
 * be signed.
 */
package com.hs.kmp.baselib.net.signature

internal object ParameterUtil {

    fun getParametersByContents(contents: String): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        // 以 & 拆分参数，并去除末尾的空串
        val split = contents.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Each entry splits at its first '=', so "a=b=c" maps a to "b=c". An entry lacking '='
        // makes substring throw, and a repeated key keeps its last value.
        for (entry in split) {
            val key = entry.substring(0, entry.indexOf("="))
            val value = entry.substring(entry.indexOf("=") + 1)
            map[key] = value
        }
        return map
    }

    fun getSignData(params: Map<String, String>): String {
        val stringBuilder = StringBuilder()
        val sortedKeys = params.keys.sorted()

        sortedKeys.forEachIndexed { index, key ->
            if (key == "sign") return@forEachIndexed
            val value = params[key] ?: ""
            val separator = if (stringBuilder.isEmpty()) "" else "&"
            stringBuilder.append("$separator$key=$value")
        }

        return stringBuilder.toString()
    }
}
