/*
 * Declares the Retrofit calls a futures trading screen makes: live and past order lists, a
 * last-day lookup, contract details, order status counts, delivery results, account funds,
 * holdings, and placing, changing and cancelling orders, plus the largest allowed order size. Each
 * method is a POST. Retrofit builds the implementation from these annotations and hands back the
 * parsed body inside Rs, wrapped in MainThreadObservable. The interface holds no state. Where a
 * method is overloaded, both forms post to the same path, and the shorter form leaves the extra
 * fields out of the request.
 */
package com.dordevo.trade.net

import com.dordevo.trade.futures.bean.EntrustOrderBean
import com.dordevo.trade.futures.bean.FuturesAccountBean
import com.dordevo.trade.futures.bean.FuturesDeliverResp
import com.dordevo.trade.futures.bean.FuturesHoldListBean
import com.dordevo.trade.futures.bean.FuturesOrderStatusCountList
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.NewEntrustBean
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.order.orderlist.bean.LastDayBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Each Multipart method sends every argument as a named form part. Retrofit skips a part whose
 * nullable value is null, while Int parameters such as pageSize and tradePromptMask are always
 * sent. The two parameterless calls, queryFuturesRealOrderStatus() and queryFuturesHolding(), drop
 * Multipart because Retrofit rejects a multipart method with no parts. The wire name comes from
 * the Part annotation, so renaming a Kotlin parameter leaves the field unchanged. Paging passes
 * startIndex as a String and pageSize as an Int.
 */
@BizLine(biz = "trade", type = 2)
interface FuturesApi {

    // 实时委托列表
    @Multipart
    @POST("/futures/real/entrustList")
    fun futuresRealEntrustList(@Part("startIndex") startIndex: String?,
                               @Part("pageSize") pageSize: Int,
                               @Part("stateCategory") stateCategory: String?
    ): MainThreadObservable<Rs<EntrustOrderBean>>

    // 实时委托列表
    @Multipart
    @POST("/futures/real/entrustList")
    fun futuresRealEntrustList(@Part("startIndex") startIndex: String?,
                               @Part("pageSize") pageSize: Int,
                               @Part("stateCategory") stateCategory: String?,
                               @Part("stockCode") stockCode: String?,
                               @Part("dataType") dataType: String?): MainThreadObservable<Rs<EntrustOrderBean>>

    // 历史委托列表
    @Multipart
    @POST("/futures/history/entrustList")
    fun futuresHistoryEntrustList(@Part("startIndex") startIndex: String?,
                                  @Part("pageSize") pageSize: Int,
                                  @Part("stateCategory") stateCategory: String?,
                                  @Part("stockCode") stockCode: String?,
                                  @Part("startDate") startDate: String?,
                                  @Part("endDate") endDate: String?,
                                  @Part("dataType") dataType: String?): MainThreadObservable<Rs<EntrustOrderBean>>

    // 请求历史委托结束时间
    @Multipart
    @POST("/stock/queryHistoryOrderLastday")
    fun requestEndDate(@Part("exchangeType") exchangeType: String?): MainThreadObservable<Rs<LastDayBean>>

    // 合约详情
    @Multipart
    @POST("/futures/contract/productInfo")
    fun futuresProductInfo(@Part("stockCode") stockCode: String, @Part("dataType") dataType: String?): MainThreadObservable<Rs<ProductInfoBean>>

    // 筹码
    @POST("/futures/real/entrustCount")
    fun queryFuturesRealOrderStatus(): MainThreadObservable<Rs<FuturesOrderStatusCountList>>

    // 筹码,分数据源
    @Multipart
    @POST("/futures/real/entrustCount")
    fun queryFuturesRealOrderStatus(@Part("stockCode") stockCode: String?, @Part("dataType") dataType: String?): MainThreadObservable<Rs<FuturesOrderStatusCountList>>

    // 交割结果
    @Multipart
    @POST("/futures/deliver/detail")
    fun queryFuturesDealData(@Part("entrustId") entrustId: String, @Part("deliverType") deliverType: String): MainThreadObservable<Rs<FuturesDeliverResp>>

    // 账户数据：查询当前账户资金状况
    @Multipart
    @POST("/futures/account")
    fun queryFuturesAccount(@Part("currencyNo") currencyNo: String): MainThreadObservable<Rs<FuturesAccountBean>>

    // 期货账户：查询当前持仓列表
    @POST("/futures/holding")
    fun queryFuturesHolding(): MainThreadObservable<Rs<FuturesHoldListBean>>

    // 期货账户：查询当前持仓列表(分数据源)
    @Multipart
    @POST("/futures/holding")
    fun queryFuturesHolding(@Part("stockCode") stockCode: String, @Part("dataType") dataType: String?): MainThreadObservable<Rs<FuturesHoldListBean>>

    // 委托： 委托下单
    @Multipart
    @POST("/futures/order/entrust")
    fun futuresOrderEntrust(@Part("stockCode") stockCode: String,
                            @Part("entrustPrice") entrustPrice: String,
                            @Part("entrustAmount") entrustAmount: String,
                            @Part("entrustBs") entrustBs: String,
                            @Part("entrustType") entrustType: String,
                            @Part("validTimeType") validTimeType: String,
                            @Part("validTime") validTime: String,
                            @Part("orderOptions") orderOptions: String,
                            @Part("dataType") dataType: String?,
                            // 委托提示窗口项掩码
                            @Part("tradePromptMask") tradePromptMask: Int,
                            @Part("longitude") longitude: String?,
                            @Part("latitude") latitude: String?,
                            @Part("mcc") mcc: String?,
                            @Part("mnc") mnc: String?,
                            @Part("vpn") vpn: String?): MainThreadObservable<Rs<NewEntrustBean>>

    /**
     * Changes a live order chosen by entrustId. It returns the same NewEntrustBean type as order
     * entry and cancel. Unlike futuresOrderEntrust, it sends no entrustBs, orderOptions or
     * tradePromptMask, and none of the longitude, latitude, mcc, mnc or vpn fields. Every part
     * here is a non-null String except dataType, so dataType is the only part that can be left
     * out. An empty string is still sent as a part with an empty value. As in order entry,
     * validTimeType and validTime go as two separate parts.
     */
    @Multipart
    @POST("/futures/order/update")
    fun futuresOrderUpdate(@Part("entrustId") entrustId: String,
                           @Part("stockCode") stockCode: String,
                           @Part("entrustPrice") entrustPrice: String,
                           @Part("entrustAmount") entrustAmount: String,
                           @Part("entrustType") entrustType: String,
                           @Part("validTimeType") validTimeType: String,
                           @Part("validTime") validTime: String,
                           @Part("dataType") dataType: String?): MainThreadObservable<Rs<NewEntrustBean>>

    // 委托：委托取消
    @Multipart
    @POST("/futures/order/cancel")
    fun futuresOrderCancel(@Part("entrustId") entrustId: String, @Part("stockCode") stockCode: String, @Part("dataType") dataType: String?): MainThreadObservable<Rs<NewEntrustBean>>

    // 获取委托最大数量
    @Multipart
    @POST("/futures/contract/maxBuySellAmount")
    fun futuresMaxBuySellAmount(@Part("stockCode") stockCode: String, @Part("entrustId") entrustId: String?, @Part("dataType") dataType: String?): MainThreadObservable<Rs<MaxBuySellAmount>>
}
