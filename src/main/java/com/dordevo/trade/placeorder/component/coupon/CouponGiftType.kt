package com.dordevo.trade.placeorder.component.coupon

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * 赠券类型
 * @param index 赠券类型
 * @param description 赠券类型的描述(简体中文)
 * @param descriptionTc 赠券类型的描述(繁体中文)
 */
data class CouponGiftType(
    val index: Int?,
    val description: String?,
    val descriptionTc: String?
) : IBean, Serializable
