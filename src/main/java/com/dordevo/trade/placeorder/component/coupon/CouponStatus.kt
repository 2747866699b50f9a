/*
 * Serializable status holding an optional index and description.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.draledor.common.domain.IBean
import java.io.Serializable

data class CouponStatus(
    val index: Int?,
    val description: String?,
) : Serializable, IBean
