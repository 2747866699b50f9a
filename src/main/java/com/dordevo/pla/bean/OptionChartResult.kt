package com.dordevo.pla.bean

import chart.entity.ChartRangeEntity
import quote.QuoteBean

/**
 * 计算结果持有者
 */
data class OptionChartResult(
    val input: OptionCalculationInput,
    val expEntities: List<ChartRangeEntity>,
    val intraDayEntities: List<ChartRangeEntity>,
    val expZeros: List<ZeroData>,
    val intraDayZeros: List<ZeroData>,
    val expVertices: List<PayoffVertex>,
    val intraDayVertices: List<PayoffVertex>,
    val targetIndex: Int
) : QuoteBean
