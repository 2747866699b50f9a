package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**

 * 成交分析，持仓列表分复合对象
 */
data class DsPositionListBean(val exchangeType: String, var dateTime: String?,
                              val positions: List<PositionBean>) : IBean
