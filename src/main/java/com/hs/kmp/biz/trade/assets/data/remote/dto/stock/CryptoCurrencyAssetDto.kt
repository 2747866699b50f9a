/*
 * Holds one optional CurrencyDetailDto per currency, HKD and USD, each null when absent.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import d4.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CryptoCurrencyAssetDto(
    /**
     * 港幣
     */
    var HKD: CurrencyDetailDto? = null,
    /**
     * 美元
     */
    var USD: CurrencyDetailDto? = null,
) : QuoteBean
