/*
 * Declares one POST endpoint that returns the Rs-wrapped list of stock groups. It carries
 * BizLine(1), and get() obtains an implementation from ApiFactory.
 */
package com.dordevo.api

import app.api2.ApiFactory
import com.dordevo.quotes.bean.StockGroupBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.POST

@BizLine(1)
interface PlatformApi {

    /**
     * 获取自选股分组
     */
    @POST("/optionStock/group/queryStockGroupList")
   fun queryStockGroupList(): MainThreadObservable<Rs<List<StockGroupBean>>>


    companion object {
        fun get(): PlatformApi {
            return ApiFactory.create(PlatformApi::class.java)
        }
    }
}
