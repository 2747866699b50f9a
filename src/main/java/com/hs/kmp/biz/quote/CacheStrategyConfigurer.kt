/*
 * Turns one cache flag into DcApiConfig settings: true enables it with CACHE_SERVER reads, false
 * disables it with ONLY_SERVER reads.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheStrategyConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {

    override fun invoke(dcApiConfig: DcApiConfig) {
        dcApiConfig.apply {
            if (useCache) {
                // 先读缓存 再读接口
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                // 只读接口
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }

            // The dispatcher is set in both branches, so it never depends on the flag.
            dispatcher = defaultDispatcher()
        }
    }

}
