/*
 * Form-encoded POST endpoints of the log-upload service. Each returns an Observable of Rp.
 */
package com.dordevo.bizlog

import com.draledor.stock.config.biz.BizLine
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@BizLine(biz = "report")
interface LoganApi {

    @POST("/logan/logan/upload/strategy/list")
    @FormUrlEncoded
    fun getPullStrategy(
        @Field("memberId") memberId: String?,
        @Field("deviceId") deviceId: String?
    ): Observable<Rp<List<LoganStrategy>>>

    /**
     * Called after an upload succeeds, to report the strategy id as done.
     */
    @POST("/logan/logan/upload/strategy/finish")
    @FormUrlEncoded
    fun finishPullStrategy(
        @Field("id") id: String,
        @Field("memberId") memberId: String?
    ): Observable<Rp<Boolean>>
}
