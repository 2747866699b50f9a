package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import bean.QuoteBean

/**
 * 标签Ui 模型。
 */
data class HoldingTagUiModel(
    val code: String? = null,
    val value:String? = null
) : QuoteBean
