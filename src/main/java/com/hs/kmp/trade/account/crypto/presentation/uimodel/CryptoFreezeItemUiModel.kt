/*
 * Holds one displayed item as mutable type, name and value strings, each null until set.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import model.QuoteBean

class CryptoFreezeItemUiModel(
     var itemType: String? = null,
     var itemName: String? = null,
     var itemValue: String? = null,
) : QuoteBean {
}
