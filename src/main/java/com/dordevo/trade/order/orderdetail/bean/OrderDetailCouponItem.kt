package com.dordevo.trade.order.orderdetail.bean

import com.dordevo.trade.placeorder.component.coupon.CouponBean
import orderlist.SectionItem

/**
 * 优惠券
 */
class OrderDetailCouponItem(coupon:CouponBean,
                            val moneyShow:String?): SectionItem<CouponBean>(data = coupon, type = 3)
