/*
 * Gives one entry point to the three service interfaces; each function passes its interface class
 * to ApiFactory.create.
 */
package com.hs.quotes.common.net

import app.api2.ApiFactory

object API {

    fun quotesApi(): QuotesApi = ApiFactory.create(QuotesApi::class.java)

    fun platformApi(): PlatformApi = ApiFactory.create(PlatformApi::class.java)

    fun financeBizApi(): FinanceBizApi = ApiFactory.create(FinanceBizApi::class.java)
}
