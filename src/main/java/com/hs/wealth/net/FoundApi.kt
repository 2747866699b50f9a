/*
 * Declares the fund-market HTTP endpoints as Retrofit POST calls, each returning a
 * MainThreadObservable of the server's Rs wrapper around a typed bean. Calls marked @Multipart
 * send every argument as a form part named in @Part; the module list, fund subject type list and
 * quick entries take no arguments. Paged calls expect the caller to track the page number and
 * size.
 */
package com.hs.wealth.net

import com.hs.wealth.bean.FundSubjectTypeListBean
import com.hs.wealth.bean.ModuleAllProductBean
import com.hs.wealth.bean.ModuleProductListBean
import com.hs.wealth.bean.ProductRankingListBean
import com.hs.wealth.report.InvestmentReportBean
import com.hs.wealth.report.PermissionBean
import com.dordevo.bean.EntranceBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Paging part names differ by endpoint: the module product list and investment report use
 * "pageNo", while the ranking list uses "page", so a shared paging helper must map them per call.
 * The ranking's sortBy and sort are nullable, and Retrofit sends no part for a null argument,
 * leaving ordering to the server.
 */
interface FoundApi {

    /**
     * 基金市场模块产品列表
     */
    @POST("/fund/market/moduleProductList")
    fun getFundMarketModuleList(): MainThreadObservable<Rs<ModuleProductListBean>>

    /**
     * 基金大类下的子类
     */
    @Multipart
    @POST("/fund/product/moduleProductList")
    fun getFundMarketModuleAllProduct(@Part("moduleId") moduleId: Int, @Part("pageNo") pageNo: Int, @Part("pageSize") pageSize: Int): MainThreadObservable<Rs<ModuleAllProductBean>>


    /**
     * 基金排行
     */
    @Multipart
    @POST("/fund/product/productRankList")
    fun getFundRankingList(
        @Part("productType") productType: Int,
        @Part("page") page: Int,
        @Part("pageSize") pageSize: Int,
        @Part("sortBy") sortBy: String?,
        @Part("sort") sort: String?
    ): MainThreadObservable<Rs<ProductRankingListBean>>

    /**
     * 鉴权 是否可以看报告
     */
    @Multipart
    @POST("/fund/invest/report/checkUser")
    fun checkUser(@Part("reportUserType") reportUserType: String): MainThreadObservable<Rs<PermissionBean>>

    /**
     * 投资报告查询
     */
    @Multipart
    @POST("/fund/invest/report/queryInvestReport")
    fun queryInvestReport(
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<InvestmentReportBean>>

    /**
     * 基金半模板
     */
    @POST("/fund/info/moduleInfoList")
    fun getFundMarketFundSubjectTypeList(): MainThreadObservable<Rs<FundSubjectTypeListBean>>

    /**
     * 快捷入口
     */
    @POST("/config/config-file/app/fund/index/quick-entries/v1")
    fun getQuickEntries(): MainThreadObservable<Rs<List<EntranceBean>>>
}
