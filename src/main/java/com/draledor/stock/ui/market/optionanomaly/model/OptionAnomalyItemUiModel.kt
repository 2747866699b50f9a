/*
 * One anomaly row for display: time, underlying symbol, a nullable strategy, attitude and legs;
 * detail stays null unless popup data is supplied.
 */
package com.draledor.stock.ui.market.optionanomaly.model

import com.draledor.common.domain.IBean

data class OptionAnomalyItemUiModel(
    val tradeTime: String,                    // "09:25:00"
    val underlyingSymbol: String,             // "510050"
    val strategy: OptionAnomalyStrategy?,
    val attitude: OptionAnomalyAttitude,
    val legs: List<OptionAnomalyLegUiModel>,
    val detail: OptionAnomalyDetailData? = null // 详情弹窗数据
) : IBean
