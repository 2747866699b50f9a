/*
 * Return FinanceApi and TradeFinanceApi service instances, each obtained through
 * ApiFactory.getApi.
 */
package com.dordevo.analysis.net

import app.api2.ApiFactory

fun financeApi(): FinanceApi = ApiFactory.getApi(FinanceApi::class.java)

fun tradeFinanceApi(): TradeFinanceApi = ApiFactory.getApi(TradeFinanceApi::class.java)
