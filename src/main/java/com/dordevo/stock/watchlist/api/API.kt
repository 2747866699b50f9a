/*
 * Hands out the watchlist's Retrofit services, each made by its own call to ApiFactory.create with
 * the interface class. The two @JvmStatic accessors can be called from Java without going through
 * INSTANCE.
 */
package com.dordevo.stock.watchlist.api

import app.api2.ApiFactory
import kotlin.jvm.JvmStatic

object API {

    @JvmStatic
    fun newsquotesCommApi(): NewsQuotesCommApi = ApiFactory.create(NewsQuotesCommApi::class.java)

    fun platform(): PlatformApi = ApiFactory.create(PlatformApi::class.java)

    fun singleSocialApi(): SingleSocialApi = ApiFactory.create(SingleSocialApi::class.java)

    @JvmStatic
    fun stockQuotationApi(): StockQuotationApi = ApiFactory.create(StockQuotationApi::class.java)

    fun financeBizApi(): FinanceBizApi = ApiFactory.create(FinanceBizApi::class.java)
}
