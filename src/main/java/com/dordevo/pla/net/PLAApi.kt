/*
 * Declares the option profit-and-loss parameter request as a multipart POST whose response is
 * wrapped in Rs and delivered through a MainThreadObservable.
 */
package com.dordevo.pla.net

import com.dordevo.pla.bean.PLAParamBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(2)
interface PLAApi {
    /**
     * 获取PLA参数信息
     */
    @Multipart
    @POST("v1/hq/queryOptionProfitLossParam")
    fun queryPLAParamData(
        @Part("securityCodes") securityCodes: String?,
        @Part("priceType") priceType: String?,
        @Part("mktType") mktType: String?,
        @Part("isNew") isNew: String?
    ): MainThreadObservable<Rs<PLAParamBean>>
}
