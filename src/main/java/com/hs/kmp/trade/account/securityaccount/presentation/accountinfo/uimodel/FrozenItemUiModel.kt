/*
 * Frozen item type, name and value strings; name and value default to --.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean

data class FrozenItemUiModel(
    val itemType: String = "",
    val itemName: String = "--",
    val itemValue: String = "--"
) : QuoteBean
