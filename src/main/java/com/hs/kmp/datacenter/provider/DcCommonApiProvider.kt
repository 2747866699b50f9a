package com.hs.kmp.datacenter.provider

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl

/**
 * 将 Url 参数封装到此类中
 * 其他子类继承这个类少了每次都要自己封装 Url 参数的步骤
 */
abstract class DcCommonApiProvider<T>: DcApiProvider<T>() {
    private var baseUrl: HSBaseUrl? = null
    private var urlPath: String = ""
    fun setUrlParams(
        baseUrl: HSBaseUrl, urlPath: String, params: Map<String, Any?>?, type: HSRequestType?
    ) {
        this.baseUrl = baseUrl
        this.urlPath = urlPath
        // A null params or type keeps the earlier value instead of clearing it.
        if (params != null) {
            this.params = params
        }
        if (type != null) {
            this.type = type
        }
    }

    /**
     * A blank customKey falls back to urlPath followed by each key and value. For example, "quote"
     * with {a=1, b=2} gives "quotea1b2".
     */
    override fun memoryKey(): String = config.customKey?.takeIf { it.isNotBlank() }
        ?: buildString {
            append(urlPath)
            params.forEach { (k, v) ->
                append("$k$v")
            }
        }

    override fun primaryKey(): String = "securityCode"

    override fun paraCodeKey(): String = "securityCode"
}
