package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.BaseBean

/**
 * 投资者实时费用
 */

data class DeliverFareData(var data: DeliverFare?=null,
                           var fareColName: Map<String, String>?=null,
                           var fareColOrder: List<String>?=null,
                           var totalFare: String?=null) : BaseBean()
