/*
 * Shortcuts that fetch the two Retrofit service interfaces from ApiFactory.
 */
package com.dordevo.positionchange.net

import app.api2.ApiFactory

fun brokerApi(): BrokerApi = ApiFactory.getApi(BrokerApi::class.java)

fun finToolsApi(): FinToolsApi = ApiFactory.getApi(FinToolsApi::class.java)
