package com.draledor.stock.weibo.common.post.deepShare.bean

/**
 * 晒图仓位信息
 */
data class PositionBean(
    val costPrice: String?,
    val lastPrice: String?,
    val incomeRatio: String?,
    var extra: ExtraPositionBean?,
) : DsStockBaseBean()
