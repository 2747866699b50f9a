/*
 * Declares the broker ranking endpoints as a Retrofit interface. Each method posts a multipart
 * form to a path under /ccass/broker/ranking and returns a MainThreadObservable wrapping an Rs of
 * the response bean. The view models call these through finToolsApi() and convertOf() inside IO
 * coroutines. Every part is nullable, and Retrofit leaves a part out of the form when its value is
 * null.
 */
package com.dordevo.brokerranking.net

import com.dordevo.brokerranking.bean.BrokerTradeBean
import com.dordevo.brokerranking.bean.InfluenceDataBean
import com.dordevo.brokerranking.bean.MarketDataCapBean
import com.dordevo.brokerranking.bean.ReturnDataBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {

    /**
     * Pages with pageNo and pageSize, sorted by the orderBy field in the order direction.
     */
    @Multipart
    @POST("/ccass/broker/ranking/marketValue")
    fun queryBrokerMarketCap(
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("pageNo") pageNo: Int?,
        @Part("pageSize") pageSize: Int?
    ): MainThreadObservable<Rs<MarketDataCapBean>>

    @Multipart
    @POST("/ccass/broker/ranking/influence")
    fun queryBrokerInfluence(
        @Part("influenceType") influenceType: String?
    ): MainThreadObservable<Rs<InfluenceDataBean>>

    /**
     * The hide flag is sent as a form part like the string and number fields.
     */
    @Multipart
    @POST("/ccass/broker/ranking/profit")
    fun queryBrokerReturn(
        @Part("profitOrLoss") profitOrLoss: String?,
        @Part("period") period: String?,
        @Part("hide") hide: Boolean?,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("pageNo") pageNo: Int?,
        @Part("pageSize") pageSize: Int?
    ): MainThreadObservable<Rs<ReturnDataBean>>

    /**
     * Pages by offset rather than page number, and the Kotlin parameter pageSize goes out as the
     * "limit" part.
     */
    @Multipart
    @POST("/ccass/broker/ranking/tradeInfo")
    fun queryBrokerTradeInfo(
        @Part("brokerCode") brokerCode: String?,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("offset") offset: Int?,
        @Part("limit") pageSize: Int?
    ): MainThreadObservable<Rs<BrokerTradeBean>>

}
