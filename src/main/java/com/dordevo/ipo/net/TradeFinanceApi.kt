/*
 * Declares two Retrofit POST calls to the same daily account journal endpoint. Each returns the
 * day-profit statistics wrapped in Rs on a MainThreadObservable.
 */
package com.dordevo.ipo.net

import com.dordevo.ipo.model.AcccoutStatisticDayProfitBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The two calls differ only in the parts they send: one bounds the query by startDate and endDate,
 * the other by startDate, a limit count and an isBefore flag.
 */
@BizLine(biz = "trade", type = 2)
interface TradeFinanceApi {
    /**
     * 查询按日账目的收益统计
     */
    @POST("/dcJournalAccount/info")
    @Multipart
    fun queryStatisticsDayProfit(
        @Part("exchangeType") exchangeType: String?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<AcccoutStatisticDayProfitBean>>

    /**
     * 查询按日账目的收益统计
     */
    @POST("/dcJournalAccount/info")
    @Multipart
    fun queryStatisticsDayProfitall(
        @Part("exchangeType") exchangeType: String?,
        @Part("startDate") startDate: String?,
        @Part("limit") limit: Int,
        @Part("isBefore") isBefore: Boolean
    ): MainThreadObservable<Rs<AcccoutStatisticDayProfitBean>>
}
