/*
 * Fetches the ValuationApi service instance from ApiFactory for callers in this module.
 */
package com.dordevo.valuation.net

import app.api2.ApiFactory
import valuation.api.ValuationApi

fun valuationApi(): ValuationApi {
    return ApiFactory.getApi(ValuationApi::class.java)
}
