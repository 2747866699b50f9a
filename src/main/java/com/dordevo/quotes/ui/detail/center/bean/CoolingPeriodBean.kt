/*
 * Holds one stock's cooling-off period fields as nullable strings, each defaulting to an empty
 * string when omitted.
 */
package com.dordevo.quotes.ui.detail.center.bean

import com.draledor.common.domain.IBean

/**
 * Times and price limits stay raw strings here; nothing in this bean parses them.
 */
data class CoolingPeriodBean(
    val coolingOffStartTime: String? = "",           // 开始时间
    val coolingOffEndTime: String? = "",             // 结束时间
    val vcmLowerPrice: String? = "",                 // 冷静期价格下限
    val vcmUpperPrice: String? = "",                 // 冷静期价格上限
    val calmPeriodFlag: String? = "",                // 是否在冷静期
    val stockCode: String? = "",                     // 返回的股票代码
) : IBean
