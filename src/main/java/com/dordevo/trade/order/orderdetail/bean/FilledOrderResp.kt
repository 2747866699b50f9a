/*
 * Response wrapper whose data is a nullable list of fills.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.BaseBean

data class FilledOrderResp(
    val data: List<FilledOrder>?
) : BaseBean()
