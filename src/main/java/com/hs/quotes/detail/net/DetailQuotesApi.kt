/*
 * Declares a Retrofit endpoint that posts security code, data type, offset, limit and trade number
 * as multipart form parts to the trade-list path, and emits the EveryTradeBeanUS response through
 * a MainThreadObservable.
 */
package com.hs.quotes.detail.net

import app.api2.ApiFactory
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(2)
interface DetailQuotesApi {

    @Multipart
    @POST("/hq/queryHqTradeList")
    fun queryHqTradeList(
        @Part("securityCode") securityCode: String?,
        @Part("dataType") dataType: String?,
        @Part("offset") offset: String?,
        @Part("limit") limit: Int?,
        @Part("tradeNumber") tradeNumber: Int?
    ): MainThreadObservable<EveryTradeBeanUS>

    companion object {
        // Builds an implementation through ApiFactory on every call.
        fun get(): DetailQuotesApi {
            return ApiFactory.create(DetailQuotesApi::class.java)
        }
    }
}
