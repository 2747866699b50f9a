/*
 * Holds a nullable position count with display and title strings derived from it by default.
 */
package com.hs.kmp.trade.account.common.presentation.uimodel

import bean.QuoteBean

data class PositionCountUiModel(
    val countNum: Int? = null,
    val displayText: String = countNum.toDisplayText(),
    val titleText: String = countNum.toTitleText(),
) : QuoteBean
