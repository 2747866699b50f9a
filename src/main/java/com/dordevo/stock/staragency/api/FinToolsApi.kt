/*
 * Declares Retrofit endpoints for investor data, all sent as POST and returned as a
 * MainThreadObservable wrapping Rs. Most are multipart, and each @Part value is sent as its own
 * form field named in the annotation. Retrofit leaves a part out of the request when its argument
 * is null, so optional filters may be passed as null. queryStarAgencyList takes no parameters and
 * has no @Multipart. queryAgencyHoldPosition pages with offset and limit and sorts by order and
 * orderBy.
 */
package com.dordevo.stock.staragency.api

import com.dordevo.stock.staragency.bean.AgencyHoldBean
import com.dordevo.stock.staragency.bean.HoldChange
import com.dordevo.stock.staragency.bean.IndustryDisBean
import com.draledor.stock.bean.market.InvestorBean
import com.dordevo.stock.staragency.bean.RecommendEtf
import com.dordevo.stock.staragency.bean.StarAgencyBean
import com.dordevo.stock.staragency.bean.StarAgencyDetailBean
import com.dordevo.stock.staragency.viewmodel.MarketsBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * BizLine ties this interface to the "fintools" business line with type 2.
 */
@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {

    /**
     * 明星机构列表
     */
    @POST("/investor/getStarInvestorList")
    fun queryStarAgencyList(): MainThreadObservable<Rs<List<StarAgencyBean>>>

    /**
     * 明星机构信息
     */
    @Multipart
    @POST("/investor/getInvestorOverview")
    fun queryStarAgencyOverview(@Part("investorId") investorId: String?): MainThreadObservable<Rs<StarAgencyDetailBean>>

    /**
     * 标签列表
     */
    @Multipart
    @POST("/investor/tag")
    fun queryAgencyTags(
        @Part("stockCode") stockCode: String?,
        @Part("dataType") dataType: Int?
    ): MainThreadObservable<Rs<List<InvestorBean>>>

    /**
     * 行业分布
     */
    @Multipart
    @POST("/investor/industry")
    fun queryAgencyIndustryDistribution(
        @Part("investorId") investorId: String?,
    ): MainThreadObservable<Rs<IndustryDisBean>>

    /**
     * 推荐ETF
     */
    @Multipart
    @POST("/investor/etfRecommend")
    fun queryAgencyRecommendEtf(
        @Part("investorId") investorId: String?,
        @Part("limit") limit: Int?,
    ): MainThreadObservable<Rs<RecommendEtf>>

    /**
     * 机构动向
     */
    @Multipart
    @POST("/investor/action")
    fun queryAgencyAction(
        @Part("investorId") investorId: String?,
    ): MainThreadObservable<Rs<List<HoldChange>>>

    /**
     * 持仓占比明细
     */

    @Multipart
    @POST("/investor/shares")
    fun queryAgencyHoldPosition(
        @Part("investorId") investorId: String?,
        @Part("marketType") marketType: String?,
        @Part("holdType") holdType: Int?,
        @Part("offset") offset: Int?,
        @Part("limit") limit: Int?,
        @Part("order") order: String?,
        @Part("orderBy") orderBy: String?,
    ): MainThreadObservable<Rs<List<AgencyHoldBean>>>


    /**
     * Fetches the market breakdown for one investor as a MarketsBean.
     */
    @Multipart
    @POST("/investor/market")
    fun queryMarkets(
        @Part("investorId") investorId: String?,
    ): MainThreadObservable<Rs<MarketsBean>>

}
