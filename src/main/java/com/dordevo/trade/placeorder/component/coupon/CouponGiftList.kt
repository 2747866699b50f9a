package com.dordevo.trade.placeorder.component.coupon

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * 赠券列表
 * @param giftList 赠券详细信息
 */
data class CouponGiftList(
    val giftList: List<CouponBean>?
) : IBean, Serializable
