/*
 * Holds the position display settings as an immutable value with defaults for every field, so
 * updates are made by copying and default() gives remember-last mode, no remembered tab and the
 * HK, US, A, FUND, BOND order.
 */
package com.hs.kmp.trade.account.positionset.domain.model

import com.hs.kmp.biz.constant.ExchangeType
import bean.QuoteBean

/**
 * 持仓展示设置：展示方式 + 上次选中标签 + 标签顺序。
 * lastSelectedTab 允许为 null，表示未选过。
 */
data class PositionDisplay(
    val displayMode: DisplayMode = DisplayMode.REMEMBER_LAST,
    val lastSelectedTab: ExchangeType? = null,
    val tabOrder: List<ExchangeType> = DEFAULT_TAB_ORDER
) : QuoteBean {
    companion object {
        private val DEFAULT_TAB_ORDER = listOf(
            ExchangeType.HK,
            ExchangeType.US,
            ExchangeType.A,
            ExchangeType.FUND,
            ExchangeType.BOND
        )

        /**
         * Kept separate from lastSelectedTab; HK also heads the default order.
         */
        val FALLBACK_TAB: ExchangeType = ExchangeType.HK

        fun default() = PositionDisplay()
    }
}
