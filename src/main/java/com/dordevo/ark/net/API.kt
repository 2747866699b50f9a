/*
 * Gives callers the TransEXtUrlApi client that ApiFactory builds.
 */
package com.dordevo.ark.net

import app.api2.ApiFactory

fun transEXtUrlApi(): TransEXtUrlApi = ApiFactory.getApi(TransEXtUrlApi::class.java)
