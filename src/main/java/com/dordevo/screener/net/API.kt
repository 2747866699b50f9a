/*
 * Builds the stock-selection API clients through ApiFactory, asking the factory again on each call
 * rather than keeping an instance here.
 */
package com.dordevo.screener.net

import app.api2.ApiFactory
import stockselection.StockSelectionApi
import stockselection.StockSelectionHQApi

fun stockSelectionApi(): StockSelectionApi {
    return ApiFactory.create(StockSelectionApi::class.java)
}

fun stockSelectionHQApi(): StockSelectionHQApi {
    return ApiFactory.create(StockSelectionHQApi::class.java)
}
