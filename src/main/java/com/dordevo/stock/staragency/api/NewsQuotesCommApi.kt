/*
 * Declares a single Retrofit POST endpoint that fetches CMS content for a batch of ids.
 */
package com.dordevo.stock.staragency.api

import com.dordevo.stock.staragency.bean.AgencyCMSBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Bound to business line value 5.
 */
@BizLine(value = 5)
interface NewsQuotesCommApi {

    /**
     * All ids go in one string form part, and the reply is an AgencyCMSBean.
     */
    @Multipart
    @POST("/cms/content/info/queryByBatchId")
    fun queryByBatchId(
        @Part("ids") ids: String?
    ): MainThreadObservable<Rs<AgencyCMSBean>>

}
