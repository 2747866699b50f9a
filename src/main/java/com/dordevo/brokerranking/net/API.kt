/*
 * Asks ApiFactory for a FinToolsApi instance each time it is called.
 */
package com.dordevo.brokerranking.net

import app.api2.ApiFactory

fun finToolsApi(): FinToolsApi = ApiFactory.create(FinToolsApi::class.java)
