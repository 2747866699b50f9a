/*
 * A generic JSON-backed provider. setUrlParams fixes the base url, path, params and request type,
 * and queryServer sends them and converts the reply. A JSON tree result is stored as text in the
 * common repository under memoryKey(), and queryCache reads that row back and reparses it.
 * setUrlParams must run before a request, or queryServer reports code 405.
 */
package com.hs.kmp.datacenter.provider

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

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
        // Null params or type keep the current values.
        if (params != null) {
            this.params = params
        }
        if (type != null) {
            this.type = type
        }
    }

    /**
     * Untyped subclasses (T = Any) get the response's data as a JSON tree: the request is the
     * url parameters set above, and the cache row holds that tree's text under [memoryKey].
     */
    override fun cacheData(data: T) {
        // Only JsonElement data is cached; any other value returns without writing.
        val text = (data as? JsonElement)?.toString() ?: return
        if (config.enabled) {
            // The key is computed before the launch and passed as both of the first two arguments;
            // nothing is written while caching is disabled.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, text)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryCache(): T? = withContext(Dispatchers.IO) {
        try {
            // Takes the first emission of the key's query and parses the value of its first row. A
            // missing row gives null, and any exception from the query or the parse also gives
            // null.
            DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                ?.let { JsonUtils.json.parseToJsonElement(it) } as T?
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<T> {
        // Without a base url, returns code 405 "no url" and makes no network call.
        val apiParams = ApiParams(baseUrl ?: return DcServerResult("405", "no url"), urlPath, params, type)
        return withContext(Dispatchers.IO) {
            // The request runs on IO; dcConvert maps the response, and the unchecked cast relabels
            // it as T.
            Requests.request<JsonElement>(apiParams)
        }.dcConvert() as DcServerResult<T>
    }

    /**
     * A non-blank customKey wins. Otherwise the key is urlPath followed by the suffix, or else by
     * each key and value joined in map order. For example, path "/q" with {a=1, b=2} gives
     * "/qa1b2".
     */
    override fun memoryKey(): String = config.customKey?.takeIf { it.isNotBlank() }
        ?: buildString {
            append(urlPath)
            // A set cacheKeySuffix stands for the params: only it separates cache entries.
            val suffix = config.cacheKeySuffix
            if (suffix != null) append(suffix) else params.forEach { (k, v) ->
                append("$k$v")
            }
        }

    /**
     * Both keys name the securityCode field.
     */
    override fun primaryKey(): String = "securityCode"

    override fun paraCodeKey(): String = "securityCode"
}
