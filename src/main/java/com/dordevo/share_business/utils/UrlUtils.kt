/*
 * Reads and rewrites the query strings of hierarchical URLs through android.net.Uri. Each editing
 * method loads the existing parameters into a map with parseQueryParameters and changes the map.
 * It then rebuilds the URL from the text before the first '?' and buildQueryString's key=value
 * pairs joined by '&', in the map's iteration order. Empty inputs and opaque URIs come back
 * unchanged. QueryParameterBuilder chains addQueryParameterDecodeValue calls over one stored URL.
 */
package com.dordevo.share_business.utils

import android.net.Uri
import java.util.HashMap

@Suppress("unused")
object UrlUtils {

    /**
     * getQueryParameter returns a decoded value, which is re-encoded with Uri.encode, so the map
     * holds encoded values; a key repeated in the URL keeps only its first value.
     */
    private fun parseQueryParameters(url: String): HashMap<String, String> {
        val parameterMap = hashMapOf<String, String>()

        val keySet = Uri.parse(url).queryParameterNames
        keySet.forEach { key ->
            getQueryParameterValue(url, key)?.let {
                parameterMap[key] = Uri.encode(it)
            }
        }
        return parameterMap
    }

    private fun buildQueryString(parameterMap: HashMap<String, String>): String {
        val builder = StringBuilder()

        parameterMap.keys.forEach { key ->
            builder.append(key)
            builder.append("=")
            builder.append(parameterMap[key])
            builder.append("&")
        }

        // Drops the trailing '&'; an empty map yields an empty string, so the rebuilt URL ends in
        // a bare '?'.
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }

        return builder.toString()
    }

    fun queryParameterBuilder(url: String): QueryParameterBuilder {
        return QueryParameterBuilder(url)
    }

    /**
     * Empty input and opaque URIs such as mailto: give an empty string, while null means the key
     * is absent.
     */
    fun getQueryParameterValue(url: String, key: String): String? {
        if (url.isEmpty() || key.isEmpty()) {
            return ""
        }
        if (Uri.parse(url).isOpaque) {
            return ""
        }
        return Uri.parse(url).getQueryParameter(key)
    }

    fun addQueryParameterValue(
        url: String,
        key: String,
        value: String
    ): String {
        if (url.isEmpty() || key.isEmpty()) {
            return url
        }
        if (Uri.parse(url).isOpaque) {
            return url
        }
        if (url.contains("#")) {
            url.replace("#", "%23")
        }
        val baseUrl = url.split("?")[0]
        val parameterMap = parseQueryParameters(url)
        // Unlike addQueryParameterDecodeValue, the value is not passed through Uri.encode and goes
        // into the query exactly as given.
        parameterMap[key] = value

        return "$baseUrl?${buildQueryString(parameterMap)}"
    }

    fun addQueryParameterDecodeValue(
        url: String,
        key: String,
        value: String
    ): String {
        if (url.isEmpty() || key.isEmpty()) {
            return url
        }
        if (Uri.parse(url).isOpaque) {
            return url
        }
        val baseUrl = url.split("?")[0]
        val parameterMap = parseQueryParameters(url)
        // Example: the value "a b" is stored as "a%20b".
        parameterMap[key] = Uri.encode(value)

        return "$baseUrl?${buildQueryString(parameterMap)}"
    }

    fun deleteQueryParameter(url: String, key: String): String {
        return deleteQueryParameter(url, mutableListOf(key))
    }

    fun deleteQueryParameter(url: String, keyList: List<String>): String {
        if (url.isEmpty() || keyList.isEmpty()) {
            return url
        }
        if (Uri.parse(url).isOpaque) {
            return url
        }
        val baseUrl = url.split("?")[0]
        val parameterMap = parseQueryParameters(url)
        // Keys that are absent are ignored; removing every key leaves the URL ending in '?'.
        keyList.forEach { key ->
            if (parameterMap.containsKey(key)) {
                parameterMap.remove(key)
            }
        }

        return "$baseUrl?${buildQueryString(parameterMap)}"
    }

    class QueryParameterBuilder(currentUrl: String) {

        /**
         * Holds the URL as rewritten by each add call, and build returns its current state.
         */
        private var url = currentUrl

        fun add(key: String, value: String?): QueryParameterBuilder {
            // Null values are skipped, so optional parameters can be chained without checks.
            if (value == null) return this
            url = addQueryParameterDecodeValue(url, key, value)
            return this
        }


        fun build(): String {
            return url
        }
    }

}
