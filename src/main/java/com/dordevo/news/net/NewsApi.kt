/*
 * Declares Retrofit endpoints for news channel tabs: one fetches the user's tab list, the other
 * posts an edited tab selection as a multipart tabIds string.
 */
package com.dordevo.news.net

import com.dordevo.news.chn.model.NewsChannelsBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface NewsApi {

    @POST("/cms/tab/user/tab-list")
    fun getNewsChannels(): MainThreadObservable<Rs<NewsChannelsBean>>

    @Multipart
    @POST("/cms/tab/user/edit-tab")
    fun commitMyChannels(@Part("tabIds") tabIds: String): MainThreadObservable<Rs<Any>>

}
