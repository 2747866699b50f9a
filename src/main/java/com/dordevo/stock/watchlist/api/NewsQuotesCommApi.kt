/*
 * Declares a Retrofit service with one multipart POST that sends all stock codes as one nullable
 * string part and returns an Rs-wrapped list of FinReportMarkBean.
 */
package com.dordevo.stock.watchlist.api

import com.dordevo.stock.watchlist.bean.FinReportMarkBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface NewsQuotesCommApi {

    @Multipart
    @POST("/cms/finreport/mark")
    fun queryFinReportFlagByCodes(
        @Part("stockCodes") codes: String?
    ): MainThreadObservable<Rs<List<FinReportMarkBean>>>

}
