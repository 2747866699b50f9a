/*
 * Reads data by racing a local cache query against a debounced server request inside one coroutine
 * on the IO dispatcher. The cache result is delivered only if nothing has completed first, which
 * is tracked by a flag under a mutex. A successful server reply sets that flag and also turns off
 * cache reads for later deal calls on this instance.
 */
package com.hs.kmp.datacenter.strategy

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcApiProvider
import com.hs.kmp.datacenter.util.globalLaunch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 先取数据库 请求接口
 */
class DcReadStrategyCacheServer(config: DcApiConfig) : DcReadStrategy(config) {

    private var dealJob: Job? = null
    private var cacheAvailable = true

    override fun <T> deal(
        requester: DcApiProvider<T>,
        call: DcCallBack<T>) {
        // Drops overlapping calls so only one cache and server pass runs at a time.
        if (dealJob?.isActive == true) return
        dealJob = globalLaunch(Dispatchers.IO, {
            // 接口或缓存已回调后不再回调缓存结果
            var isRequestComplete = false
            val completeLock = Mutex()
            val dbTask = run {
                if (cacheAvailable) {
                    async {
                        val result = requester.queryCache()
                        completeLock.withLock {
                            if (!isRequestComplete) {
                                call.onCache(result)
                                isRequestComplete = true
                            }
                        }
                    }
                } else {
                    null
                }
            }

            val serverTask = async {
                debounce(this) {
                    HSKLog.d("dataCenter", "请求接口: ${requester.memoryKey()}")
                    val result = requester.queryServer()
                    if (result.isSuccess()) {
                        // Set before onSuccess so that a slower cache query cannot report older
                        // data afterwards.
                        completeLock.withLock { isRequestComplete = true }
                        cacheAvailable = false
                        call.onSuccess(result.getValue())
                    }else{
                        HSKLog.e(
                            "DcReadStrategyCacheServer",
                            "deal error: ${result.error.first}, ${result.error.second}"
                        )
                        // A failed request leaves the flag unset, so a later cache result can
                        // still be delivered.
                        call.failed(result.error.first, result.error.second)
                    }
                }
            }

            dbTask?.await()
            serverTask.await()
        })
    }

}
