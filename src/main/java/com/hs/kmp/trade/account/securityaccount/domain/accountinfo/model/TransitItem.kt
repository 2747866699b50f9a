package com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model

import bean.QuoteBean

/**
 * 在途资金项
 */
data class TransitItem(
    var itemType: String? = null,
    var itemName: String? = null,
    var itemValue: String? = null,
) : QuoteBean
