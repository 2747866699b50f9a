/*
 * Declares the multipart POST endpoints for bond index charts, all keyed by isinCode and dataType.
 * The K-line calls take startTime, type, queryDirection and limit to choose a window of bars and
 * return BondKLineBean. The minute calls return BondMinsLineBean or BondFiveMinsLineBean. Each
 * call returns a MainThreadObservable wrapping Rs. Every part is nullable, and Retrofit leaves a
 * part out of the request when its argument is null.
 */
package com.dordevo.kchart.biz.net

import com.dordevo.kchart.biz.bean.BondFiveMinsLineBean
import com.dordevo.kchart.biz.bean.BondKLineBean
import com.dordevo.kchart.biz.bean.BondMinsLineBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface BondKApi {
    @POST("/bond/index/kline")
    @Multipart
    fun getKLine(
        @Part("isinCode") isinCode: String?,
        @Part("dataType") dataType: Int?,
        @Part("startTime") startTime: String?,
        @Part("type") type: Int?,
        @Part("queryDirection") queryDirection: String?,
        @Part("limit") limit: Int?,
    ): MainThreadObservable<Rs<BondKLineBean>>

    /**
     * Has the same parts and result type as getKLine but posts to the minute K-line path.
     */
    @POST("/bond/index/minuteKline")
    @Multipart
    fun getMinsKLine(
        @Part("isinCode") isinCode: String?,
        @Part("dataType") dataType: Int?,
        @Part("startTime") startTime: String?,
        @Part("type") type: Int?,
        @Part("queryDirection") queryDirection: String?,
        @Part("limit") limit: Int?,
    ): MainThreadObservable<Rs<BondKLineBean>>

    @POST("/bond/index/kline/oneDayMinute")
    @Multipart
    fun getMins(
        @Part("isinCode") isinCode: String?,
        @Part("dataType") dataType: Int?,
        @Part("startTime") startTime: String?,
    ): MainThreadObservable<Rs<BondMinsLineBean>>

    /**
     * Takes the same parts as getMins but decodes into the five-day bean instead.
     */
    @POST("/bond/index/kline/fiveDayMinute")
    @Multipart
    fun getFiveDayMins(
        @Part("isinCode") isinCode: String?,
        @Part("dataType") dataType: Int?,
        @Part("startTime") startTime: String?,
    ): MainThreadObservable<Rs<BondFiveMinsLineBean>>

    /**
     * Selects the day with a klineDate part where getMins uses startTime, and returns the same
     * bean type.
     */
    @POST("/bond/index/kline/historyOneDayMinute")
    @Multipart
    fun getHistoryMins(
        @Part("isinCode") isinCode: String?,
        @Part("dataType") dataType: Int?,
        @Part("klineDate") klineDate: String?,
    ): MainThreadObservable<Rs<BondMinsLineBean>>
}
