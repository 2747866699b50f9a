package com.draledor.stock.weibo.common.post.deepShare.bean

/**
 * 晒图仓位统计
 */
data class PositionCountBean(
    val incomeRatio: String?,
    var extra: ExtraCountBean?,
) : DsStockBaseBean()
