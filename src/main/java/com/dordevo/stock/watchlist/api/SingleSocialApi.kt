/*
 * Declares a Retrofit service marked @BizLine(4) with one multipart POST. It sends a non-null
 * live-room id and returns that room's status as an Rs-wrapped LiveStatusBean.
 */
package com.dordevo.stock.watchlist.api

import com.dordevo.stock.watchlist.bean.LiveStatusBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(4)
interface SingleSocialApi {

    /**
     * 查询直播状态
     * @param id 直播间id
     */
    @Multipart
    @POST("/live/videoLive/status")
    fun queryLiveStatus(
        @Part("id") id: String
    ): MainThreadObservable<Rs<LiveStatusBean>>

}
