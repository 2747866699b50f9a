/*
 * Holds one exchange's account balances as nullable strings, with per-currency detail and a
 * risk-level record nested inside; the helpers pick a currency's detail and parse balance strings
 * to flag frozen funds or negative cash.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import com.hs.kmp.baselib.utils.StringParsers
import bean.QuoteBean

/**
 * 资产信息
 */
data class SecurityAsset(
    val exchangeType: String,
    val currencyCode: String? = null,
    val cash: String? = null,                     //金额
    val cashCanWithDraw: String? = null,          //可取金额
    val totalFreezeAmount: String? = null,        //冻结金额
    val penalty: String? = null,                  //惩罚金额
    val detailMap: CryptoCurrencyAsset? = null ,  //币种明细
    val dayCustNetAsset: String? = null , //客户昨日净资产信息
    val ipoWayMoney: String? = null , //ipo在途资金
    val netAsset: String? = null , //总资产
    val totalMV: String? = null , //总市值
    val longMV: String? = null , //股票多头市值
    val shortMV: String? = null , //股票空头市值
    val positionProfitLoss: String? = null  , //持仓总盈亏
    val todayProfitLoss: String? = null , //今日总盈亏
    val todayProfitLossRatio: String? = null , //今日总盈亏率
    val riskLevelAsset: SecurityRiskLevelAsset? = null           //资金风险等级
) : QuoteBean {


    /**
     * 根据key分币种获取对应的可取 金额
     */
    fun getCashByKey(key: String): String?{
       return getDetailByKey(key)?.cash
    }
    /**
     * 根据key分币种获取对应的可取 金额 明细
     */
    fun getDetailByKey(key: String): CurrencyDetail? {
        // Only the exact key "USD" selects USD; any other key, including "usd", falls back to HKD,
        // and the result is null when detailMap is null.
        return if (key == "USD") detailMap?.USD else detailMap?.HKD
    }

    /**
     * 是否有冻结的金额
     */
    fun hasFreezeAmount(): Boolean {
        val amount = totalFreezeAmount
        // Null or blank means no freeze; otherwise any nonzero parsed value counts, so negative
        // amounts count too.
        return amount != null && !amount.isBlank() && StringParsers.toDouble(amount) != 0.0
    }


    fun isOweMoney(): Boolean {
        val c = cash
        // Cash must parse below zero, e.g. "-12.5" gives true and "0" gives false.
        return c != null && !c.isBlank() && StringParsers.toDouble(c) < 0.0
    }

}
