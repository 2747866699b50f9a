/*
 * Configures DcApiConfig from one flag: true means enabled with CACHE_SERVER reads, false means
 * disabled with ONLY_SERVER reads; the dispatcher is always set to defaultDispatcher().
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ReadStrategyConfigurerB(private val enabled: Boolean) : (DcApiConfig) -> Unit {
  override fun invoke(config: DcApiConfig) {
    if (enabled) {
      config.enabled = true
      config.readStrategy = DcReadStrategyType.CACHE_SERVER
    } else {
      config.enabled = false
      config.readStrategy = DcReadStrategyType.ONLY_SERVER
    }
    config.dispatcher = defaultDispatcher()
  }
}
