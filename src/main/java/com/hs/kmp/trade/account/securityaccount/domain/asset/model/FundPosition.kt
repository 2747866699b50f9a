/*
 * Holds one fund position as a data class whose fields are all nullable strings defaulting to
 * null, so numbers such as shares, market value, costs and profits stay as text; isOffline is the
 * only value derived from them.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import base.QuoteBean

data class FundPosition(
    val shares: String? = null,//份额
    val marketValue: String? = null,//市值
    val totalProfit: String? = null,//总盈亏
    val productId: String? = null,//基金代码
    val productName: String? = null,//基金名称
    val officeNav: String? = null,
    val preProfit: String? = null,//昨日盈亏
    val currencyCode: String? = null,//币种代码
    val inTransitCount: String? = null,//在途份额
    val productType: String? = null,//产品类型
    val officeNavDate: String? = null,
    val redeemWay: String? = null,//赎回方式
    val dilutedCost: String? = null,
    val averageCost: String? = null,
    val holdingProfit: String? = null,//持有收益
    val holdingProfitRate: String? = null,//持有收益率
    val holdingDays: String? = null,//持有天数
    val dayProfit: String? = null,//当日盈亏
    val riskLevel: String? = null,//风险等级
    val fundMode: String? = null,//基金模式, 3-离线
    val remark: String? = null,//备注
    val unShelveDate: String? = null,//下架日期
    val fundRaiseWay: String? = null,//筹集方式
    val annualizedStatus: String? = null,//年化数据状态
) : QuoteBean {

    /**
     * True only when fundMode is exactly the string "3"; a null fundMode or any other text, such
     * as "03" or " 3", gives false, and it is recomputed on each read.
     */
    val isOffline: Boolean
        get() = fundMode == "3"
}
