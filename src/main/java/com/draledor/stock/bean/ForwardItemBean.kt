package com.draledor.stock.bean

/**
 * 行情-预测-数据列表
 */
data class ForwardItemBean(
    val id: String?,
    val indicatorName: String?,
    val unit: String?,
    val indicatorTcName: String?,
    val indicatorEnName: String?,
    val numerical: String?,
    val upDownType: String?,
    val upDownTypeRate: String?,
    val upDownTypeCode: String?
) : quote.QuoteBean
