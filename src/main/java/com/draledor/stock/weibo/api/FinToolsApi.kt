/*
 * Declares a Retrofit endpoint that posts cmsId and topicId as multipart parts to
 * /investor/relation, returning the string result wrapped in Rs through MainThreadObservable.
 */
package com.draledor.stock.weibo.api

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit builds the implementation from this interface, and a null cmsId or topicId is left out
 * of the multipart body.
 */
@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {

    /**
     * 查询投资者关系
     */
    @Multipart
    @POST("/investor/relation")
    fun queryInvestorRelation(@Part(value = "cmsId") cmsId: String?,
                              @Part(value = "topicId") topicId: String?): MainThreadObservable<Rs<String>>
}
