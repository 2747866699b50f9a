/*
 * Declares one multipart POST that sends rateType as a form part and delivers the ExchangeRate,
 * wrapped in Rs, through a MainThreadObservable.
 */
package com.hs.quotes.common.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import unnamed.ExchangeRate

@BizLine(biz = "finance", value = -1)
interface FinanceBizApi {

    @Multipart
    @POST("/money/exchange-rate/map-by-type")
    fun queryExchangeRate(@Part("rateType") rateType: Int): MainThreadObservable<Rs<ExchangeRate>>
}
