/*
 * Declares Retrofit calls for watchlist platform data. One POST with no parts fetches popular
 * stocks. A multipart query fetches plates by group id, system group index and an options flag. A
 * get/set pair reads and writes a member preference selected by an integer prefType, and the
 * preference value travels as a string both ways.
 */
package com.dordevo.stock.watchlist.api

import com.dordevo.stock.watchlist.bean.IndustryOrderBean
import com.dordevo.stock.watchlist.bean.RecommendList
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PlatformApi {


    /**
     * 查询热门股票列表
     */
    @POST("/optionStock/queryPopularStockList")
    fun queryPopularStockList(): MainThreadObservable<RecommendList>

    /**
     * 查询板块列表
     */
    @Multipart
    @POST("/optionStock/group/queryPlateList")
    fun queryPlateList(
        @Part("groupId") groupId: String?,
        @Part("systemGroupIndex") systemGrondndex: String?,
        @Part("needOptComb") needOptComb: Boolean
    ): MainThreadObservable<IndustryOrderBean>

    /**
     * 获取用户偏好,用于获取自选顶部 tab 的可见/不可见
     *
     */
    @Multipart
    @POST("/memberpref/queryPref")
    fun queryHeaderPref(@Part("prefType") prefType: Int): MainThreadObservable<Rs<String>>

    /**
     * 设置用户偏好
     */
    @Multipart
    @POST("/memberpref/setPref")
    fun setHeaderPref(
        @Part("prefValue") prefValue: String,
        @Part("prefType") prefType: Int
    ): MainThreadObservable<Rs<Any>>


}
