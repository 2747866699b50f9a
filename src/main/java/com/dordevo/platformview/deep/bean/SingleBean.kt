package com.dordevo.platformview.deep.bean

/**
 * All values are nullable strings; parse them before doing arithmetic or numeric comparison.
 */
data class SingleBean(
    val exchangeType: String?, // 交易商code
    val incomeBalance: String?, // 累计收益
    val incomeRatio: String?, // 收益率
    val todayIncome: String?, // 今日收益
    val lastPrice: String?, // 当前值
    val costPrice: String?, // 起始值
    val currentAmount: String?, // 用户余额
): DsStockBaseBean()
