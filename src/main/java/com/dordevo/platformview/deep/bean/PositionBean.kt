/*
 * Holds a position's cost price, last price and income ratio as nullable strings.
 */
package com.dordevo.platformview.deep.bean

data class PositionBean(
    val costPrice: String?,
    val lastPrice: String?,
    val incomeRatio: String?, // 收益率
    var extra: ExtraPositionBean?
): DsStockBaseBean()
