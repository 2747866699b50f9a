/*
 * Answers a read only from the cache: each deal call cancels the job left by the previous call,
 * then launches a new job on the IO dispatcher that hands queryCache's result straight to onCache,
 * with no server request.
 */
package com.hs.kmp.datacenter.strategy

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcApiProvider
import com.hs.kmp.datacenter.util.globalLaunch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DcReadStrategyOnlyCache(config: DcApiConfig) : DcReadStrategy(config){
    private var dealJob: Job? = null

    override fun <T> deal(requester: DcApiProvider<T>, call: DcCallBack<T>) {
        dealJob?.cancel()
        dealJob = globalLaunch(
            Dispatchers.IO,
            {
                call.onCache(requester.queryCache())
            }
        )
    }
}
