/*
 * Immutable bean with one required, non-null lastDay string.
 */
package com.dordevo.trade.order.orderlist.bean

import com.draledor.common.domain.IBean

data class LastDayBean(val lastDay: String) : IBean
