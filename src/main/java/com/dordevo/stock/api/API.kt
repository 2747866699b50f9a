/*
 * Each watchList call asks ApiFactory to create an OptionStockService.
 */
package com.dordevo.stock.api

import app.api2.ApiFactory
import app.option.network.OptionStockService

object API {
    fun watchList(): OptionStockService {
        return ApiFactory.create(OptionStockService::class.java)
    }
}
