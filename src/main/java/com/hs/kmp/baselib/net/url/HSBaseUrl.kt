/*
 * Lets a base-URL holder append paths, with UrlJoiner doing the joining.
 */
package com.hs.kmp.baselib.net.url

import net.norvilor.UrlJoiner

interface HSBaseUrl {
    val baseUrl: String
    fun joinUrl(urlPath: String): String{
        return UrlJoiner.joinUrl(this, urlPath)
    }
}
