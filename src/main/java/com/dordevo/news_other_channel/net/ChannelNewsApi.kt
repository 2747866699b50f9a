/*
 * Declares the content-service endpoints used by channel screens: a paged content list for a tab,
 * a recommendation query, the IPO tab list under a parent code, and upload of a satisfaction
 * evaluation for one content item. Every call is a multipart POST in which each argument goes out
 * as a form part named by its `@Part` value. The content list takes a `sinceId` cursor and a
 * `limit`. `ChnNewsViewModel` passes its current tab id, cursor and page size there, with API
 * version 1. Results arrive as `MainThreadObservable` streams of `Rs`-wrapped beans.
 */
package com.dordevo.news_other_channel.net

import com.dordevo.news_other_channel.bean.IPOTabBean
import com.dordevo.news_other_channel.bean.NewsContents
import com.dordevo.news_other_channel.bean.RecommendBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface ChannelNewsApi {

    /**
     * 查询某个栏目下的内容列表
     */
    @POST("/cms/tab/content-list")
    @Multipart
    fun getNewsContents(
        @Part("tabId") chnId: Int,
        @Part("sinceId") sinceId: Long,
        @Part("limit") limit: Int,
        @Part("apiVersion") apiVersion: Int): MainThreadObservable<Rs<NewsContents>>

    /**
     * 推荐服务
     */
    @POST("/cms/recommend/query/v2")
    @Multipart
    fun queryCmsRecommend(
        @Part("historyId") historyId:String?,
        @Part("upAction") upAction:String?): MainThreadObservable<Rs<RecommendBean?>>


    /**
     * 获取IPO Tab列表
     */
    @POST("/cms/tab/listByParentCode")
    @Multipart
    fun queryIPOTabList(@Part("parentCode") parentCode:String?): MainThreadObservable<Rs<List<IPOTabBean>?>>


    /**
     * 上传是否满意提交接口
     */
    @POST("/cms/evaluate/set")
    @Multipart
    fun uploadEvaluateSet(
        @Part("contentId") contentId: String?,
        @Part("evaluateTags") evaluateTags: String?,
        @Part("otherTags") otherTags: String?): MainThreadObservable<Rs<BaseBean>>
}
