package com.dordevo.quotes.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.CheckStarBean
import com.draledor.stock.bean.market.InvestorBean
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * @Description 资金工具相关接口
 */
@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {

    /**
     * 查询机构是否已被用户星标
     */
    @Multipart
    @POST("/investor/market")
    fun checkStarAgency(
        @Part("investorId") investorId: String?
    ): MainThreadObservable<Rs<CheckStarBean>>

    /**
     * 获取机构标签
     */
    @Multipart
    @POST("/investor/tag")
    fun queryAgencyTags(
        @Part("stockCode") stockCode: String?,
        @Part("dataType") dataType: Int?
    ): MainThreadObservable<Rs<MutableList<InvestorBean>>>

}
