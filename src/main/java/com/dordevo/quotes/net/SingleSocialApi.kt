/*
 * Declares one Retrofit multipart POST that sends a forum user id, timestamp, stock code and data
 * type to the forum status-live unread path, returning the response wrapped in
 * MainThreadObservable.
 */
package com.dordevo.quotes.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.hq.EnterpriseStatusBean
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(4)
interface SingleSocialApi {

    /**
     * Retrofit leaves out any part whose argument is null.
     */
    @Multipart
    @POST("/forum-v2/user/status-live/unread")
    fun queryRelativeEnterprise(@Part("forumUserId") forumUserId: String?,
                                @Part("timestamp") timestamp: Long?,
                                @Part("stockCode") stockCode: String?,
                                @Part("dataType") dataType: String?
    ): MainThreadObservable<Rs<EnterpriseStatusBean>>
}
