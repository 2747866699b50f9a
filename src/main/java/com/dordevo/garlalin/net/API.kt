package com.dordevo.garlalin.net

import app.api2.ApiFactory

/**
 * Returns the capital-flow Retrofit service that ApiFactory builds for TransQuotaUrlApi.
 */
fun transQuotaUrlApi(): TransQuotaUrlApi = ApiFactory.getApi(TransQuotaUrlApi::class.java)
