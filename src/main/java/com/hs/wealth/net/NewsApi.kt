/*
 * Declares CMS content endpoints for fund topics: a paged list of topic items filtered by id and
 * type code, and the detail of one content combination fetched by id. Both are multipart POSTs
 * returning main-thread observables of Rs-wrapped results.
 */
package com.hs.wealth.net

import com.hs.wealth.bean.FundSubjectBean
import com.hs.wealth.bean.TypeListBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Every argument of the topic list call is nullable, and Retrofit omits a part whose value is
 * null.
 */
@BizLine(5)
interface NewsApi {

    /**
     * 基金专题块或列表
     */
    @POST("/cms/content/comb/topic/single/type/page")
    @Multipart
    fun getFundMarketFundSubjectList(
        @Part("id") id: String?,
        @Part("typeCode") typeCode: String?,
        @Part("pageNo") pageNo: Int?,
        @Part("pageSize") pageSize: Int?
    ): MainThreadObservable<Rs<List<FundSubjectBean>>>

    /**
     * 获取基金半模板 数据
     *
     * @return TypeListBean
     */
    @POST("/cms/content/comb/detail")
    @Multipart
    fun getFundMarketFundSubjectTypeList(@Part("id") id: String): MainThreadObservable<Rs<TypeListBean>>

}
