package com.dordevo.me.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 消息
 */
@BizLine(6)
interface MeMsgApi {

    @Multipart
    @POST("/msg/record/reach")
    fun queryReach(@Part("msgId") bizCodes: String?): MainThreadObservable<Rs<Map<String, Int?>>>

    /**
     * The types go as one string part; any count in the returned map may be null.
     */
    @Multipart
    @POST("/msg/record/unread/countByType")
    fun queryUnreadCount(@Part("types") types: String?): MainThreadObservable<Rs<Map<String, Int?>>>

}
