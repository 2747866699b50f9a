package com.hs.kmp.biz.trade.assets.domain.model.stock

import com.hs.kmp.baselib.utils.StringParsers
import bean.QuoteBean

/**
 * Only cash, cashCanWithDraw, totalFreezeAmount and penalty are var, so only these can be
 * reassigned after construction.
 */
data class StockAsset(

    val exchangeType: String,

    /*
    账户现金余额
     */
    var cash: String? = null,

    /*
    资金可取
     */
    var cashCanWithDraw: String? = null,

    /*
    总冻结
     */
    var totalFreezeAmount: String? = null,

    /*
    当日罚息
     */
    var penalty: String? = null,

    /* 新股待款 */
    val ipoWayMoney: String? = null,

    /*
    资产净值
     */
    val netAsset: String? = null,

    /*
    总市值
     */
    val totalMV: String? = null,

    /*
    多头市值
     */
    val longMV: String? = null,

    /*
    空头市值
     */
    val shortMV: String? = null,

    /*
       持仓盈亏
   */
    val positionProfitLoss: String? = null,

    /*
    今日浮动盈亏
     */
    val todayProfitLoss: String? = null,

    /*
    今日浮动盈亏率
     */
    val todayProfitLossRatio: String? = null,

    // 综合账户价值
    val unifiedAssetsValue: String? = null,

    /*
    购买力
     */
    val buyPower: String? = null,

    /*
    账户中的购买力金额
     */
    val buyPowerMoney: String? = null,

    /*
     空头市值购买力
     */
    val buyPowerShortMarket: String? = null,
) : QuoteBean {

    /*
      是否有存在冻结金额
    */
    fun hasFreezeAmount(): Boolean {
        // Null or blank counts as no freeze; otherwise any value that parses to something other
        // than 0.0 counts as frozen, including a negative one.
        return !totalFreezeAmount.isNullOrBlank() &&
                StringParsers.toDouble(totalFreezeAmount) != 0.0
    }

    /*
    现金余额是否为负数，即是否存在欠款
    */
    fun isOweMoney(): Boolean {
        // True only for a non-blank cash that parses below zero, so a zero balance is not debt.
        return !cash.isNullOrBlank() && StringParsers.toDouble(cash) < 0.0
    }
}
