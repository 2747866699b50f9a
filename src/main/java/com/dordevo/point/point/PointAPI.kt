/*
 * Gives one entry point that fetches the VipApi service from ApiFactory on every call.
 */
package com.dordevo.point.point

import app.api2.ApiFactory

object PointAPI {
    fun vipApi(): VipApi = ApiFactory.getApi(VipApi::class.java)
}
