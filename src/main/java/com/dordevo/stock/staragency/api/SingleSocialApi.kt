/*
 * Declares a Retrofit POST endpoint that fetches a forum topic's content detail, sending the topic
 * and CMS content as multipart form fields.
 */
package com.dordevo.stock.staragency.api

import com.dordevo.stock.staragency.bean.AgencyDetailCMS
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The business line is given positionally as 4.
 */
@BizLine(4)
interface SingleSocialApi {

    /**
     * 内容正文
     */
    @Multipart
    @POST("/forum-v2/topic/content-detail")
    fun queryContentDetail(
        @Part("topic") topic: String?,
        @Part("cmsContent") cmsContent: String?
    ): MainThreadObservable<Rs<AgencyDetailCMS>>



}
