/*
 * Hands out the network service interfaces for the star-agency screens, each one obtained from
 * ApiFactory.getApi by passing its interface class.
 */
package com.dordevo.stock.staragency.api

import app.api2.ApiFactory

object API {
    fun finToolsApi(): FinToolsApi {
        return ApiFactory.getApi(FinToolsApi::class.java)
    }

    fun singleSocialApi(): SingleSocialApi {
        return ApiFactory.getApi(SingleSocialApi::class.java)
    }

    fun newsQuotesCommApi(): NewsQuotesCommApi {
        return ApiFactory.getApi(NewsQuotesCommApi::class.java)
    }
}
