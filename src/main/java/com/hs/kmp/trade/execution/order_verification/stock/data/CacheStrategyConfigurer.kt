/*
 * Acts as a config lambda for a DcApiConfig. With caching on it enables the config and reads from
 * cache first, falling back to the server. With caching off it disables the config and reads only
 * from the server. In both cases the dispatcher becomes defaultDispatcher().
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 配置函数
 * 作用：根据参数配置缓存策略
 *
 * @param useCache 是否使用缓存，true表示启用缓存，false表示禁用缓存
 */
class CacheStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {

    override fun invoke(cfg: DcApiConfig) {
        // 根据参数决定是否启用缓存
        if (useCache) {
            // 启用缓存，使用缓存优先，服务器兜底策略
            cfg.enabled = true
            cfg.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // 禁用缓存，仅使用服务器数据
            cfg.enabled = false
            cfg.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        //设置默认调度器
        cfg.dispatcher = defaultDispatcher()
    }

}
