/*
 * One entry of CurrencyDetail's freezeItemList; its type, name and value are nullable strings.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

class CryptoFreezeItem(
    var itemType: String? = null,
    var itemName: String? = null,
    var itemValue: String? = null
) : QuoteBean
