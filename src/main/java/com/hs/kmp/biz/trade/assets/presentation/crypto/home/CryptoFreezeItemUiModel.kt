/*
 * Holds one display row as three nullable, mutable strings: type, name and value.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import bean.QuoteBean

/**
 * Not a data class, so two instances are equal only if they are the same object.
 */
class CryptoFreezeItemUiModel(
    var itemType: String? = null,
    var itemName: String? = null,
    var itemValue: String? = null
) : QuoteBean
