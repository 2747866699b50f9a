package com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model

import bean.QuoteBean

/**
 * 冻结资金项
 */
data class FrozenItem(
    val itemType: String = "", // 项目类型
    val itemName: String = "", // 项目名称
    val itemValue: String = "", // 项目金额
) : QuoteBean
