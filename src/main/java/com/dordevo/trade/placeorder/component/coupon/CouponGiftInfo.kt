package com.dordevo.trade.placeorder.component.coupon

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * 赠券信息
 * @param giftInfo 赠券详细信息
 */
data class CouponGiftInfo(
    var giftInfo: CouponBean?
) : IBean, Serializable
