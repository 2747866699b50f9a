/*
 * One name/value row in a fund detail list, with a private type tag marking special rows.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean

/**
 * 资金详情列表数据模型
 */
data class TransitItemUiModel(
    private val itemType: String? = null,  // 特殊项类型：IPO、FUND
    val itemName: String = "--",           // 名称
    val itemValue: String = "--",          // 值
) : QuoteBean {
    val isIPO: Boolean get() = itemType == "IPO"
    val isFund: Boolean get() = itemType == "FUND"
    /**
     * Only IPO rows are tappable; FUND rows are not.
     */
    val isClickable: Boolean get() = isIPO
}
