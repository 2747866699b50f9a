/*
 * Builds a one-off anonymous DcCommonApiProvider from three lambdas and starts it at once. The
 * server read runs the given request on the IO dispatcher, the cache read goes through
 * DefaultCacheReader, and the cache write passes the provider's memoryKey and the data to the
 * cache lambda. config is applied before request(callBack), so the read strategy and the enabled
 * flag are in place when the provider runs.
 */
package com.hs.kmp.datacenter

import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 以给定的配置、请求与缓存写入取一份数据：读取策略与缓存开关由 config 决定，缓存按 memoryKey 读写。
 */
object DcManager {
    inline fun <reified T> getData(
        noinline config: DcApiConfig.() -> Unit,
        noinline request: suspend () -> Either<HttpError, RespData<T>>,
        noinline cache: suspend (String, T) -> Unit,
        callBack: DcCallBack<T>,
    ) {
        object : DcCommonApiProvider<T>() {
            override fun cacheData(data: T) {
                // Nothing is written when caching is off in config.
                if (this.config.enabled) {
                    // The key is read before the launch, on the calling thread.
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) { cache(key, data) }
                }
            }

            override suspend fun queryCache(): T? {
                val self: DcProvider = this
                // This suspends until DefaultCacheReader resumes the continuation from its IO
                // coroutine.
                return suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) { DefaultCacheReader.invoke<T>(self, continuation) }
                }
            }

            override suspend fun queryServer(): DcServerResult<T> = withContext(Dispatchers.IO) { request() }.dcConvert()
        }.config(config).request(callBack)
    }
}
