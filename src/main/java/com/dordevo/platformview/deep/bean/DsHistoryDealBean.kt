package com.dordevo.platformview.deep.bean

import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.draledor.common.domain.IBean

/**

 * 成交分析，历史成交分组对象
 */
data class DsHistoryDealBean(val exchangeType: String, var dateTime: String?,
                             val positions: List<HistoryDealBean>) : IBean
