/*
 * Joins a base URL and a path, adding a slash between them when the path has no leading one.
 */
package net.norvilor

import com.hs.kmp.baselib.net.url.HSBaseUrl

object UrlJoiner {
    @JvmStatic
    fun joinUrl(baseUrl: HSBaseUrl, urlPath: String): String {
        // If the base is empty, the path is returned unchanged.
        if (baseUrl.baseUrl.isEmpty()) {
            return urlPath
        }
        val startWithSlash = urlPath.startsWith("/")
        val sb = StringBuilder()
        sb.append(baseUrl.baseUrl)
        // Only the path is checked: path "x" gets a slash prepended, "/x" does not, and any
        // trailing slash on the base is kept.
        if (startWithSlash.not()) {
            sb.append("/")
        }
        sb.append(urlPath)
        return sb.toString()
    }

    /**
     * Extension form of joinUrl for call sites that hold an HSBaseUrl.
     */
    @JvmStatic
    fun HSBaseUrl.joinBase(urlPath: String): String {
        return joinUrl(this, urlPath)
    }
}
