/*
 * Reports whether buying power is enabled by reading the preference manager on each call, with no
 * local caching.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import preferences.AssetUseCasePrefersManager

class StockBuyingPowerUseCase(private val cacheAndPrefRepository: AssetUseCasePrefersManager) {

    fun isBuyingPowerEnabled(): Boolean {
        return cacheAndPrefRepository.isBuyingPowerEnabled()
    }
}
