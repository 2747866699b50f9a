/*
 * Builds the bond K-line and all-day quote Retrofit services through ApiFactory and exposes them
 * as static accessors.
 */
package com.dordevo.kchart.biz.net

import app.api2.ApiFactory
import kotlin.jvm.JvmStatic

object API {

    /**
     * 获取债券K线接口
     */
    @JvmStatic
    fun bondKApi(): BondKApi {
        return ApiFactory.create(BondKApi::class.java)
    }

    /**
     * 获取全日制行情分时、K线接口
     * @see KChartApi
     */
    @JvmStatic
    fun kChartApi(): KChartApi {
        return ApiFactory.create(KChartApi::class.java)
    }
}
