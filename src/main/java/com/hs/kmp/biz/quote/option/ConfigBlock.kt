/*
 * Adapts a boolean flag into a DcApiConfig lambda. When enabled, it turns on cache-then-server
 * reads. When disabled, it turns caching off and reads only from the server.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigBlock(
	private val enabled: Boolean,
) : (DcApiConfig) -> Unit {
	override fun invoke(config: DcApiConfig) {
		configure(config)
	}
	/**
	 * 配置请求参数
	 */
	fun configure(config: DcApiConfig) {
		if (enabled) {
			config.enabled = true
			config.readStrategy = DcReadStrategyType.CACHE_SERVER
		} else {
			config.enabled = false
			config.readStrategy = DcReadStrategyType.ONLY_SERVER
		}
		// This is set after both branches, so the dispatcher is always overwritten.
		config.dispatcher = defaultDispatcher()
	}
}
