/*
 * Declares one Retrofit POST that fetches an exchange-rate table, sending rateType as a single
 * multipart form part.
 */
package com.dordevo.trade.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.ExchangeRateBean
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Tagged BizLine biz "finance", value -1. rateType is a non-null Int, so every request includes
 * it.
 */
@BizLine(biz = "finance", value = -1)
interface FinanceBizApi {
        //查询汇率列表
        @POST("/money/exchange-rate/map-by-type")
        @Multipart
        fun queryExchangeRate(
            @Part("rateType") rateType: Int
        ): MainThreadObservable<Rs<ExchangeRateBean>>

}
