/*
 * A mutable entry of nullable type, name and value strings.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean

class CryptoFreezeItem(var itemType: String? = null, var itemName: String? = null, var itemValue: String? = null) : QuoteBean
