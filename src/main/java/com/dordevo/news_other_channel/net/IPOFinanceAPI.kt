/*
 * Declares a single multipart POST that fetches IPO dashboard data for a numeric `dataType`,
 * returned as an `Rs`-wrapped `IPOBroadBean`.
 */
package com.dordevo.news_other_channel.net

import com.dordevo.news_other_channel.bean.IPOBroadBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(1)
interface IPOFinanceAPI {

    /**
     * 查询打新看板数据
     */
    @POST("/ipostock/queryIpoDashbroad")
    @Multipart
    fun queryIpoDashbroad(
        @Part("dataType") dataType:Int): MainThreadObservable<Rs<IPOBroadBean>>

}
