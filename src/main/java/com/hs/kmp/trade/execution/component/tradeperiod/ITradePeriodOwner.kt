/*
 * Holds the trade period a user has picked and whether the period picker is shown, both as
 * read-only StateFlows that change only through the suspend setters. It also turns a period or
 * date type into display text. The deprecated members forward to the newer members or to
 * TradePeriodKt.
 */
package com.hs.kmp.trade.execution.component.tradeperiod

import kotlinx.coroutines.flow.StateFlow

interface ITradePeriodOwner {

    /**
     * A null value means no trade period is set, which is also what clearValueTradePeriod leaves
     * behind.
     */
    val tradePeriodTypeFlow: StateFlow<TradePeriodType?>

    val showState: StateFlow<Boolean>

    suspend fun setValueTradePeriodType(tradePeriodType: TradePeriodType?)

    suspend fun setValueComponentShowState(show: Boolean)

    suspend fun clearValueTradePeriod()

    fun getSelectTradePeriodShowContent2(dateType: String?): String?

    fun getTradePeriodTime2(tradePeriodType: TradePeriodType?): String?

    val tradeTimeMap: HashMap<TradePeriodType, String>

    /**
     * Gives an Int in place of the enum; TradePeriodKt works out the value from this owner.
     */
    @Deprecated("use tradePeriodTypeFlow", ReplaceWith("tradePeriodTypeFlow"))
    fun getTradePeriodType(): Int? = TradePeriodKt.getTradePeriodTypeValue(this)

    /**
     * Same result as getSelectTradePeriodShowContent2, kept only so older callers still compile.
     */
    @Deprecated("use getSelectTradePeriodShowContent2", ReplaceWith("getSelectTradePeriodShowContent2(dateType)"))
    fun getSelectTradePeriodShowContent(dateType: String?): String? = getSelectTradePeriodShowContent2(dateType)

    @Deprecated("use getTradePeriodTime2", ReplaceWith("getTradePeriodTime2(tradePeriodType)"))
    fun getTradePeriodTime(tradePeriodType: TradePeriodType?): String? = getTradePeriodTime2(tradePeriodType)
}
