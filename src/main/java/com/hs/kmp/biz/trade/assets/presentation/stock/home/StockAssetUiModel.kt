package com.hs.kmp.biz.trade.assets.presentation.stock.home

import bean.QuoteBean

/**
 * 股票资产数据模型
 */
data class StockAssetUiModel(
    // 基础资产信息
    val netAsset: String? = "--",                   // 净资产
    val totalMV: String? = "--",                    // 总市值
    var cash: String? = "--",                       // 现金余额
    var cashCanWithDraw: String? = "--",            // 可提现金额
    var totalFreezeAmount: String? = "--",          // 冻结资金
    val ipoWayMoney: String? = "--",                // IPO 待提现金额
    var buyPower: String? = "--",                   // 购买力
    val marginAccStatus: String? = null,            // 风险状态
    // 盈亏
    val positionPL: String? = "--",                 // 持仓盈亏
    val todayPL: String? = "--",                    // 今日盈亏
    val todayPLRatio: String? = "--",               // 今日盈亏百分比
) : QuoteBean
