/*
 * Supplies login data through the common API provider. queryServer builds a POST request from the
 * constructor values and converts the password-login response. cacheData writes a result to the
 * local cache in the background, and queryCache reads it back by the same memory key. Both cache
 * paths run in the global scope on the IO dispatcher. Writes are not awaited, so a read may not
 * see a write that is still in progress.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 密码登录数据提供者
 * 处理密码登录的网络请求和数据解析
 */
internal class PasswordLoginProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<TransLoginBean>() {

    /**
     * 发起密码登录请求，并将响应转换为TransLoginBean结果
     */
    override suspend fun queryServer(): DcServerResult<TransLoginBean> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            requestParams?.let { this.params = it }
            method = HSHttpMethod.post
            // If no request type is given, the body is sent as FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@PasswordLoginProvider.enabled
            timeoutMillis = timeout
        }
        // The network call runs on the IO dispatcher, and dcConvert then turns the response into
        // the provider's result type.
        val result = withContext(Dispatchers.IO) {
            params.tradePwdLoginResponse()
        }
        return result.dcConvert()

    }

    /**
     * 网络响应后缓存数据
     * @param data 要缓存的数据
     */
    override fun cacheData(data: TransLoginBean) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                cacheLoginData(key, data)
            }
        }
    }

    /**
     * 查询本地缓存数据
     * @return 缓存的TransLoginBean对象
     */
    override suspend fun queryCache(): TransLoginBean? =
        suspendCancellableCoroutine<TransLoginBean?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // readCachedLogin resumes this continuation. Cancelling the caller does not cancel
                // the launched job.
                readCachedLogin(this@PasswordLoginProvider, continuation)
            }
        }
}
