/*
 * Configures a data center request in place: with useCache it enables caching and picks the
 * CACHE_SERVER read strategy, otherwise it disables caching and picks ONLY_SERVER.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/** Sets cache usage and read strategy of a data center request. */
class CacheConfigBlock(private val useCache: Boolean) : (DcApiConfig) -> Unit {
	override fun invoke(config: DcApiConfig) {
		if (useCache) {
			config.enabled = true
			config.readStrategy = DcReadStrategyType.CACHE_SERVER
		} else {
			config.enabled = false
			config.readStrategy = DcReadStrategyType.ONLY_SERVER
		}
		// The dispatcher is set in both branches, so it never depends on useCache.
		config.dispatcher = defaultDispatcher()
	}
}
