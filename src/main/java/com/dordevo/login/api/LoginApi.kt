/*
 * Declares a Retrofit multipart POST that withdraws an account cancellation. It sends the session
 * id as the "sid" part and returns an Rs<BaseBean> observable.
 */
package com.dordevo.login.api

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(1)
interface LoginApi {

    @Multipart
    @POST("/cancelAccount/revoke")
    fun cancelAccountRevoke(@Part("sid") sid: String): MainThreadObservable<Rs<BaseBean>>
}
