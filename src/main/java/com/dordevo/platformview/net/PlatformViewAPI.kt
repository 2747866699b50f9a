/*
 * Retrofit interface for the vote endpoint, with instances built through ApiFactory in get().
 */
package com.dordevo.platformview.net

import app.api2.ApiFactory
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PlatformViewAPI {
    companion object {
        @JvmStatic
        fun get(): PlatformViewAPI {
            return ApiFactory.create(
                PlatformViewAPI::class.java
            )
        }
    }

    /**
     * Sends a multipart POST with the vote id and the chosen option ids as separate parts, and
     * returns an observable of Rs wrapping BaseBean.
     */
    @Multipart
    @POST("/forum-v2/status/vote/create")
    fun voteCreate(
        @Part("voteId") voteId: String?,
        @Part("voteOptionIds") voteOptionIds: String?,
    ): MainThreadObservable<Rs<BaseBean>>
}
