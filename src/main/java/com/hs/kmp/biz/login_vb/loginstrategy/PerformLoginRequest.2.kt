package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

private suspend fun performLoginRequest(api: String, params: Map<String, Any>): HSUserBean {
    // Bundled once so queryServer and setUrlParams use the same path and params.
    val urlParams = Pair(api, params)
    return suspendCancellableCoroutine { impl ->
        val handler = object : DcCommonApiProvider() {
            override suspend fun queryServer() = ApiParams().apply {
                baseUrl = HSAppUrl.Gateway
                urlPath = urlParams.first
                this.params = urlParams.second
                method = HSHttpMethod.post
                type = HSRequestType.Form
                setEncrypt(false)
                setTimeout(null)
            }.let { apiParams ->
                withContext(Dispatchers.IO) {
                    Requests.sendHSKResult<HSUserBean>(apiParams)
                }.dcConvert()
            }

            override suspend fun queryCache(): HSUserBean? {
                return suspendCancellableCoroutine { impl2 ->
                    globalScope.launch(Dispatchers.IO) {
                        var str = ""
                        try {
                            val valueFlow =
                                DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                            // Only the first emission and its first row are used; no row leaves
                            // str empty.
                            str = valueFlow.first().getOrNull(0)?.value ?: ""
                        } catch (e: Exception) {
                            // A failed cache read is treated as an empty entry
                        }
                        // A decode failure is logged and becomes null instead of an exception, so
                        // a bad cached entry does not fail the login.
                        val bean: HSUserBean? = try {
                            JsonUtils.json.decodeFromString<HSUserBean?>(str)
                        } catch (e: Exception) {
                            HSKLog.error("JSON\u5b57\u7b26\u4e32 $str \u89e3\u7801\u5f02\u5e38", e, JsonUtils.logTag())
                            null
                        }
                        // Every path reaches this line, so queryCache always resumes once: with
                        // the decoded bean, or with null after a failed read or decode.
                        impl2.resume(bean)
                    }
                }
            }

            override fun cacheData(data: Any?) {
                if (this.config.shouldSaveCache()) {
                    // The key is taken before launching, so the write uses the key current when
                    // cacheData was called.
                    val key = memoryKey()
                    globalScope.launch(Dispatchers.IO) {
                        DcCacheUtil.writeToCache0(key, data)
                    }
                }
            }
        }

        handler.dcApiConfig.setCacheEnabled(true)
        handler.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        handler.setUrlParams(
            HSAppUrl.Gateway,
            urlParams.first,
            urlParams.second,
            HSRequestType.Form,
        )
        // All three callbacks share the outer continuation, which completes through whichever one
        // fires.
        handler
            .config(PerformLoginConfigurer(false))
            .start(
                PerformLoginResumer(impl),
                PerformLoginResult(impl),
                PerformLoginFailureHandler(impl),
            )
    }
}
