package com.hs.kmp.datacenter.intf

import com.hs.kmp.datacenter.config.DcApiConfig

/**
 * 统一定义 Api 数据请求的配置入口
 * config(goldPriceDc()) { cd ->
 *      cd.readStrategy = DcReadStrategyType.ONLY_CACHE
 * }
 */
interface DcApiRequester<T>: DcApiRequest<T> {

    /**
     * Changes this requester's config in place and returns the same requester, so calls can be
     * chained.
     */
    fun config(block: DcApiConfig.() -> Unit): DcApiRequester<T>

}
