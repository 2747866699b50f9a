/*
 * Declares a Retrofit service on the finance business line with one multipart POST. It sends an
 * integer rate type and returns an Rs-wrapped ExchangeRate as a MainThreadObservable.
 */
package com.dordevo.stock.watchlist.api

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

import unnamed.ExchangeRate

@BizLine(biz = "finance", value = -1)
interface FinanceBizApi {
    /**
     * 查询汇率配置信息
     *
     * @param rateType 汇率类型
     */
    @Multipart
    @POST("/money/exchange-rate/map-by-type")
    fun queryExchangeRate(
        @Part("rateType") rateType: Int
    ): MainThreadObservable<Rs<ExchangeRate>>
}
