/*
 * Wraps previous-day positions together with a flag kept private.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

data class SecurityYesterdayPositionMVList(
    private val showTodayPL: Boolean,
    val holdsList: List<SecurityYesterdayPositionMV>
)
