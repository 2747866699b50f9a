/*
 * Describes one API call: target, method, parameters, headers, body type and optional timeout
 * override. It is built either empty and filled in field by field, or through the four-argument
 * constructor.
 */
package com.hs.kmp.baselib.net.params

import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl

/**
 * 接口请求参数
 */
class ApiParams {

    constructor()

    /** A request of [baseUrl] + [urlPath] with these [params], sent as [type]. */
    constructor(baseUrl: HSBaseUrl, urlPath: String, params: Map<String, Any?>, type: HSRequestType = HSRequestType.FormJson) {
        this.baseUrl = baseUrl
        this.urlPath = urlPath
        this.params = params
        // That constructor defaults type to FormJson, while the property itself defaults to Form,
        // so the two ways of building differ unless type is set.
        this.type = type
    }

    /**
     * Both lateinit fields stay unset after the no-argument constructor, and url() throws
     * UninitializedPropertyAccessException until they are assigned.
     */
    lateinit var baseUrl: HSBaseUrl
    lateinit var urlPath: String

    /**
     * 请求方式
     */
    var method: HSHttpMethod = HSHttpMethod.post

    /**
     * 请求参数
     */
    var params: Map<String, Any?> = mapOf()

    /**
     * 头信息
     */
    var headers: Map<String, String> = emptyMap()

    /**
     * 请求数据类型
     */
    var type: HSRequestType = HSRequestType.Form

    /**
     * 失败后的重试次数
     */
    var retryCount: Int = 0
        private set

    /**
     * 是否启用
     */
    var enabled: Boolean = false

    /**
     * 请求超时时间修改
     */
    var timeoutMillis:Long?=null

    fun url() = baseUrl.joinUrl(urlPath)

}
