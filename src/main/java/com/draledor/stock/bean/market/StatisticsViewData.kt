/*
 * Carries nullable close price and net amount text, plus a mutable real-time flag that is true by
 * default.
 */
package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

data class StatisticsViewData(
    var isRealTime: Boolean = true,//切换实时和日K/周K/月K

    val closePrice: String?,//收盘模套
    val netAmount: String?//净额
) :IBean
