/*
 * Declares a service interface with no endpoints, tagged BizLine(1), whose companion get() builds
 * it through ApiFactory.
 */
package com.dordevo.kchart.biz.net

import app.api2.ApiFactory
import com.draledor.stock.config.biz.BizLine

// 需额外扩展的接口
@BizLine(1)
interface AdditionalApi {

    companion object {
        fun get(): AdditionalApi {
            return ApiFactory.create(AdditionalApi::class.java)
        }
    }
}
