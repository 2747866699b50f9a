/*
 * Declares a Retrofit multipart POST that sends security codes as one form part and returns a
 * main-thread observable of an Rs-wrapped list of QuotesBean.
 */
package com.dordevo.search.net

import com.dordevo.search.hot.bean.QuotesBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(2)
internal interface QuotesApi {
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    fun queryQuotationsByCodes(@Part("securityCodes") codes: String?): MainThreadObservable<Rs<List<QuotesBean>>>
}
