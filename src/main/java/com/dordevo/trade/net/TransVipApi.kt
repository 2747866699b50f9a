package com.dordevo.trade.net

import com.dordevo.trade.placeorder.component.coupon.CouponGiftInfo
import com.dordevo.trade.placeorder.component.coupon.CouponGiftList
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

//交易-VIP权益
@BizLine(biz = "ext", type = 1)
interface TransVipApi {

    /**
     * 查询股票报价类权益订单信息
     */
    @Multipart
    @POST("/vip/gift/card/order/query")
    fun giftOrderQuery(
        @Part("orderId") orderId: String,
        @Part("dataType") dataType: String?
    ): MainThreadObservable<Rs<CouponGiftInfo>>

    /**
     * 查询可用股票报价类权益
     */
    @POST("/vip/gift/card/list")
    fun queryGiftCardList(): MainThreadObservable<Rs<CouponGiftList>>

    /**
     * 创建委托关联订单信息
     */
    @Multipart
    @POST("/vip/gift/card/bind/create")
    fun giftBindCreate(
        @Part("stockCode") stockCode: String,
        @Part("entrustPrice") entrustPrice: String,
        @Part("entrustAmount") entrustAmount: String,
        @Part("entrustBs") entrustBs: String,
        @Part("entrustType") entrustType: String,
        @Part("exchangeType") exchangeType: String,
        @Part("orderId") orderId: String,
        @Part("giftId") giftId: String,
        @Part("dataType") dataType: String
    ): MainThreadObservable<BaseBean>

    /**
     * 委托修改关联订单信息
     */
    @Multipart
    @POST("/vip/gift/card/bind/update")
    fun giftBindUpdate(
        @Part("stockCode") stockCode: String,
        @Part("entrustPrice") entrustPrice: String,
        @Part("entrustAmount") entrustAmount: String,
        @Part("entrustBs") entrustBs: String,
        @Part("entrustType") entrustType: String,
        @Part("exchangeType") exchangeType: String,
        @Part("orderId") orderId: String,
        @Part("giftId") giftId: String,
        @Part("dataType") dataType: String
    ): MainThreadObservable<BaseBean>

    /**
     * 委托撤销解除关联订单信息
     */
    @Multipart
    @POST("/vip/gift/card/tradeCash/unbind")
    fun giftUnbind(
        @Part("orderId") orderId: String?,
        @Part("giftId") giftId: String?,
        @Part("dataType") dataType: String?
    ): MainThreadObservable<BaseBean>
}
