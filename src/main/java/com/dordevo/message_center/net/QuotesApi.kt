package com.dordevo.message_center.net

import com.dordevo.message_center.bean.QuotesBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Quotes of the notice page's stocks (app.api.ApiFactory.getQuotesApi). */
@BizLine(2)
interface QuotesApi {
    /** The codes travel as one JSON-array string part, securityCodes. */
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    fun queryQuotationsByCodes(@Part("securityCodes") codes: String?): MainThreadObservable<Rs<List<QuotesBean>>>
}
