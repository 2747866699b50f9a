package com.draledor.stock.ui.market.fragment.consult.schedule.bean

import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean
import com.draledor.common.domain.IBean

/**
 * 公司日历事件Bean
 */
data class CorporateScheduleBean(
    val stockEvents: List<ScheduleBean>?

) : IBean
