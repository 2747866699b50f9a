/*
 * Retrofit endpoints for sharing, obtained through get() from ApiFactory; each call returns a
 * MainThreadObservable wrapping an Rs result.
 */
package com.dordevo.share_business.api

import app.api2.ApiFactory
import com.dordevo.share_business.api.entity.ShareLinkEntity
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(1)
interface ShareBusinessApi {
    companion object {
        fun get(): ShareBusinessApi = ApiFactory.getApi(ShareBusinessApi::class.java)
    }

    @POST("/pdp/share/module/link")
    fun getShareLink(): MainThreadObservable<Rs<MutableList<ShareLinkEntity>>>

    /**
     * Sends both values as named multipart parts; the result arrives as a plain String inside Rs
     * rather than a typed entity.
     */
    @Multipart
    @POST("/pdp/ad/images/v2/queryImagesByPositionIds")
    fun queryImagesByPositionIds(
        @Part("positionIds") positionIds: String?,
        @Part("hsNo") hsNo: String?
    ): MainThreadObservable<Rs<String>>
}
