/*
 * Answers a read only from the server: deal cancels any earlier job, then launches an IO job that
 * runs the request inside the inherited debounce and reports the result to onSuccess on success or
 * to failed otherwise.
 */
package com.hs.kmp.datacenter.strategy

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcApiProvider
import com.hs.kmp.datacenter.util.globalLaunch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DcReadStrategyOnlyServer(config: DcApiConfig) : DcReadStrategy(config) {

    private var dealJob: Job? = null

    override fun <T> deal(requester: DcApiProvider<T>, call: DcCallBack<T>) {
        // Cancelling before relaunching keeps dealJob pointing at the latest launch, so repeated
        // deal calls on one instance track a single job.
        dealJob?.cancel()
        dealJob = globalLaunch(
            Dispatchers.IO,
            {
                debounce(this, {
                    HSKLog.d("dataCenter", "请求接口: ${requester.memoryKey()}")
                    requester.queryServer().run {
                        if (isSuccess()) {
                            call.onSuccess(getValue())
                        } else {
                            HSKLog.e("DcReadStrategyOnlyServer", "deal error: ${this.error.first}, ${this.error.second}")
                            // The error pair's first and second parts go to failed unchanged; this
                            // strategy never falls back to the cache.
                            call.failed(error.first, error.second)
                        }
                    }
                })
            }
        )

    }
}
