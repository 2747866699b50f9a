/*
 * Builds a provider that fetches check-sign agreement data of type T by POST and keeps a local
 * cache copy. queryServer assembles ApiParams from the constructor values and runs
 * requestCheckSign on the IO dispatcher, then passes the result through dcConvert. cacheData and
 * queryCache hand the cache write and read to background coroutines in the global scope, both
 * keyed by memoryKey().
 */
package com.hs.kmp.biz.platform

import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CheckSignAgreementCommonProvider<T>(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?, // 设置请求类型
    private val enabled: Boolean,
    private val timeout: Long?,
): DcCommonApiProvider<T>() {
    // 写入本地缓存
    override fun cacheData(data: T) {
        // Gated on config.enabled from the base provider, not on the constructor's enabled flag,
        // which only goes into the request params.
        if(config.enabled){
            val key = memoryKey()
            // The key is taken before launching. The write runs fire-and-forget, so cacheData
            // returns before the data is stored.
            getGlobalScope().launch(Dispatchers.IO) {
                writeCheckSignCache(key, data)
            }
        }
    }

    // 查询本地缓存
    override suspend fun queryCache(): T? {
        // The caller stays suspended until readCheckSignCache resumes the continuation it is
        // handed.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                readCheckSignCache(this@CheckSignAgreementCommonProvider, continuation)
            }
        }
    }

    override suspend fun queryServer(): T {
        val params = ApiParams()
                    params.baseUrl = url
                    params.urlPath = path
        // With null extraParams, params keeps whatever ApiParams holds by default.
        if(extraParams!=null){
                    params.params = extraParams
        }
                    params.method = HSHttpMethod.post
                    // A null requestType falls back to FormJson.
                    params.type = requestType?: HSRequestType.FormJson
                    params.enabled = enabled
                    params.timeoutMillis = timeout

        // 请求网络
        val result: Either<HttpError?, RespData<T?>> = withContext(Dispatchers.IO){
            requestCheckSign<T>(params)
        }

        return dcConvert(result)
    }
}
