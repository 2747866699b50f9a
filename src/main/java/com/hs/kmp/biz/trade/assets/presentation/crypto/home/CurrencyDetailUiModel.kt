/*
 * Mutable, nullable holder of one currency's cash figures, freeze items and money type; as a plain
 * class, instances compare by identity.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import model.QuoteBean

class CurrencyDetailUiModel(
    var cash: String? = null,
    var cashCanWithDraw: String? = null,
    var enableBalance: String? = null,
    var freezeItemList: List<CryptoFreezeItemUiModel>? = null,
    var moneyType: String? = null,
) : QuoteBean
