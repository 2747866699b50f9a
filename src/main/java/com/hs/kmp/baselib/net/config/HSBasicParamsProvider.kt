/*
 * Supplies the standard parameters for a base URL and request type; values may be null.
 */
package com.hs.kmp.baselib.net.config

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl

/**
 * 标准参数提供者
 */
interface HSBasicParamsProvider {
    fun getParams(
        baseUrl: HSBaseUrl,
        requestType: HSRequestType
    ): Map<String, Any?>
}
