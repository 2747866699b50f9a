/*
 * Asks ApiFactory for a CountDownApi implementation each time quotes() is called.
 */
package com.dordevo.market.net

import app.api2.ApiFactory
import countdown.CountDownApi

object API {

    fun quotes(): CountDownApi = ApiFactory.create(CountDownApi::class.java)

}
