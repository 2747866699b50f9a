package com.dordevo.topic.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit service with one multipart POST that sends the cms id and topic id as form parts. The
 * result arrives as an observable of Rs wrapping a string.
 */
@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {
    @Multipart
    @POST("/investor/relation")
    fun queryInvestorRelation(
        @Part("cmsId") cmsId: String?,
        @Part("topicId") topicId: String?
    ): MainThreadObservable<Rs<String>>

}
