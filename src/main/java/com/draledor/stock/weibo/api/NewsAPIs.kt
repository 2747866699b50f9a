/*
 * Declares a Retrofit interface in which each method describes one POST call to a content
 * endpoint: hot finance tips for a stock, fund combination groups and first-level themes, course
 * lists and course types, content evaluations, and announcements with their categories. Methods
 * marked Multipart send each annotated argument as a named form part, and the rest post with no
 * parameters. Each call yields a MainThreadObservable. Most of these wrap the parsed bean in Rs,
 * but the two course calls return their beans without that wrapper.
 */
package com.draledor.stock.weibo.api

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.information.CourseListBean
import com.draledor.stock.bean.information.CourseTypeListBean
import com.draledor.stock.bean.information.NoticeCategoryBean
import com.draledor.stock.bean.information.NoticeListBean
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.weibo.bean.DiscussOperatingBean
import com.draledor.stock.weibo.circle.bean.ContentCombGroupBean
import com.draledor.stock.weibo.circle.bean.TypeL1ListBean
import com.draledor.stock.weibo.circle.bean.TypeStockDetailBean
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The BizLine annotation tags this interface with the value 5. Because every path starts with a
 * slash, Retrofit resolves it against the host root rather than the base URL's path.
 */
@BizLine(5)
interface NewsAPIs {

    /**
     * 查询热点财经列表
     */
    @Multipart
    @POST("/cms/stock-tip/list")
    fun queryOperating(@Part("stockCode") stockCode:String,@Part("apiVersion")apiversion:String,@Part("tipType")tipType:String):
            MainThreadObservable<Rs<List<DiscussOperatingBean>>>

    /**
     * 资管组合列表
     */
    @POST("/cms/etf/getContentCombGroup")
    fun getContentCombGroup(): MainThreadObservable<Rs<ContentCombGroupBean>>

    /**
     * 查询首页一级主题
     */
    @POST("/cms/etf/typeL1List")
    fun getTypeL1List(): MainThreadObservable<Rs<List<TypeL1ListBean>>>

    /**
     * Both parts are nullable strings. Retrofit leaves a part out of the body when its argument is
     * null, so either filter can be omitted.
     */
    @Multipart
    @POST("/cms/etf/typeStockDetail")
    fun getTypeStockDetail(@Part("apiVersion") apiVersion: String?, @Part("typeL1") typeL1: String?)
            : MainThreadObservable<Rs<List<TypeStockDetailBean>>>


    /**
     * 课程管理->查询课程列表
     */
    @Multipart
    @POST("/cms/course/getCourseList")
    fun getCourseList(@Part("typeCode")typeCode:String?, @Part("offset")
                        offset:Int?,@Part("limit")limit: Int?): MainThreadObservable<CourseListBean>

    /**
     * 课程管理->查询课程类型列表
     */
    @POST("/cms/course/getCourseTypeList")
    fun getCourseTypeList(): MainThreadObservable<CourseTypeListBean>

    /**
     * Submits the evaluation of one content item. Each tag group travels as a single string part,
     * and the reply carries only a BaseBean inside Rs.
     */
    @Multipart
    @POST("/cms/evaluate/set")
    fun uploadEvaluateSet(@Part("contentId") contentId: String?,
                          @Part("evaluateTags") evaluateTags: String?,
                          @Part("otherTags") otherTags: String?,
                          @Part("contentType") contentType: String?):
            MainThreadObservable<Rs<BaseBean>>


    //  公告 api -------------------------------------------
    /**
     * 首页展示公告
     */
    @Multipart
    @POST("/cms/announcement/nugget")
    fun queryNoticeNugget(@Part("queryTime") queryTime: String?,
                          @Part("categoryId") categoryId: String?,
                          @Part("stockCode") stockCode: String?,
                          @Part("limit") limit: String?,
                          @Part("offset") offset: String?):
            MainThreadObservable<Rs<NoticeListBean>>

    /**
     * 公告分类
     */
    @POST("/cms/announcement/category")
    fun queryNoticeCategory(): MainThreadObservable<Rs<List<NoticeCategoryBean>>>

}
