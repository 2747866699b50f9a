package com.dordevo.trade.garlalin.bean

import com.draledor.common.domain.IBean

/**
 * 月度统计数据展示Bean
 */
data class GarlaLinDataBean(
    val targetCurrencyType: String?,
    val fundJourList: List<CapitalRecordBean.RecordBean>?,
    val monthStatisticList: List<MonthStatisticBean>?,
) : IBean
