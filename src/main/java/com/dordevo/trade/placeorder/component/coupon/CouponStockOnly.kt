/*
 * Holds an optional value with its name and nameTc.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.draledor.common.domain.IBean

data class CouponStockOnly(
    val value: String?,
    val name: String?,
    val nameTc: String?
) : IBean
