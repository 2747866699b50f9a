package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * Acts as the request's config block. With enabled false the cache is bypassed and every read goes
 * to the server.
 */
class ConfigApplier(
	private val enabled: Boolean,
) : (DcApiConfig) -> Unit {
	override fun invoke(p1: DcApiConfig) {
		applyConfig(p1)
	}
	/**
	 * 配置请求参数
	 */
	fun applyConfig(config: DcApiConfig) {
		if (enabled) {
			config.enabled = true
			config.readStrategy = DcReadStrategyType.CACHE_SERVER
		} else {
			config.enabled = false
			config.readStrategy = DcReadStrategyType.ONLY_SERVER
		}
		// The dispatcher is set in both branches, whatever enabled is.
		config.dispatcher = defaultDispatcher()
	}
}
