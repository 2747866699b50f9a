/*
 * Holds an income ratio string and a reassignable extra object, both nullable.
 */
package com.dordevo.platformview.deep.bean

data class PositionCountBean(
    val incomeRatio: String?, // 收益率
    var extra: ExtraCountBean?
): DsStockBaseBean()
