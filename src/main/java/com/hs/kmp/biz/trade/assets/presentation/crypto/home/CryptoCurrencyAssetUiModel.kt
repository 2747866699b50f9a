package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import bean.QuoteBean

/**
 * Currency Asset UiModel (HKD/USD details)
 */
data class CryptoCurrencyAssetUiModel(
    var HKD: CurrencyDetailUiModel? = null,
    var USD: CurrencyDetailUiModel? = null
) : QuoteBean
