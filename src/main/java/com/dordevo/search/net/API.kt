/*
 * Hands the QuotesApi and TransEXtUrlApi class objects to ApiFactory.create and returns whatever
 * instance it builds for each.
 */
package com.dordevo.search.net

import app.api2.ApiFactory

internal fun quotesApi(): QuotesApi {
    return ApiFactory.create(QuotesApi::class.java)
}

internal fun transEXtUrlApi(): TransEXtUrlApi {
    return ApiFactory.create(TransEXtUrlApi::class.java)
}
