/*
 * Reads from the server and falls back to the cache: deal cancels the earlier job, then launches
 * an IO job that runs the request inside the inherited debounce. A successful value goes to
 * onSuccess, and a failure triggers queryCache, whose result goes to onCache.
 */
package com.hs.kmp.datacenter.strategy

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcApiProvider
import com.hs.kmp.datacenter.util.globalLaunch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DcReadStrategyServerFailCache(config: DcApiConfig) : DcReadStrategy(config) {

    private var dealJob: Job? = null

    override fun <T> deal(requester: DcApiProvider<T>, call: DcCallBack<T>) {
        dealJob?.cancel()
        dealJob = globalLaunch(
            Dispatchers.IO,
            {
                debounce(this, {
                    HSKLog.d("dataCenter", "请求接口: ${requester.memoryKey()}")
                    // On failure the server error is neither logged nor passed on, so the callback
                    // sees only onCache.
                    requester.queryServer().run {
                        if (isSuccess()) {
                            call.onSuccess(getValue())
                        } else {
                            // server failed: fall back to the cached data
                            call.onCache(requester.queryCache())
                        }
                    }
                })
            }
        )

    }
}
