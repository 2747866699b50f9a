package com.hs.kmp.trade.account.marginstatus.domain.model

import bean.QuoteBean

/**
 * Domain model representing the margin account status.
 *
 * Carries the raw status values per market plus the [isMarginAccount] flag.
 *
 * @property hkMarginStatusRawValue Raw status string for HK margin, or null.
 * @property usMarginStatusRawValue Raw status string for US margin, or null.
 * @property aMarginStatusRawValue Raw status string for A-share margin, or null.
 * @property isMarginAccount Whether the account is a margin account.
 */
data class MarginAccountStatus(
    val hkMarginStatusRawValue: String? = null,
    val usMarginStatusRawValue: String? = null,
    val aMarginStatusRawValue: String? = null,
    val isMarginAccount: Boolean = false,
) : QuoteBean
