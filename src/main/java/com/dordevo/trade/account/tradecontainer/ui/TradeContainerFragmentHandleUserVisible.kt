/*
 * Asks the remote config service to update the trade-login suspend config.
 */
package com.dordevo.trade.account.tradecontainer.ui

import com.hs.kmp.biz.remoteConfig.RemoteConfigService

/**
 * 刷新交易登录配置（异步更新）
 */
private suspend fun refreshTradeLoginConfig() {
    RemoteConfigService.updateTradeLoginSuspendConfig()
}
