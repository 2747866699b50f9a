/*
 * Declares the live-news service endpoints. `getOriginType` is a plain POST with no parts, while
 * every other call is multipart. The same path is exposed twice for `liveV3` and `liveV4`: one
 * overload omits the `important` part, the other sends it. `liveV3` pages by `sinceId` and accepts
 * a `pushTopId`, whereas `liveV4` pages by `currLiveId`. The older `live_2` call sends `pageSize`
 * as a string, and `live_1` mirrors the first `liveV3` form. Speech text is fetched by `newsId`.
 * Both new-item counters return a bare `CountNewAddBean` with no `Rs` wrapper, and the older
 * counter also sends a page size.
 */
package com.dordevo.newsletter.wholeweek

import com.dordevo.platformcomm.broadcast.CountNewAddBean
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import com.dordevo.platformcomm.broadcast.SpeechContentBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Carries the same `BizLine` value, 5, as `ChannelNewsApi`.
 */
@BizLine(5)
interface NewsLetterInfoApi {

    /**
     * 获取资讯类型  全菜单
     */
    @POST("/cms/comment/origin-type")
    fun getOriginType(): MainThreadObservable<Rs<String?>>

    /**
     * 获取全周快讯数据
     */
    @POST("/cms/comment/liveV3")
    @Multipart
    fun getWholeWeekNewsLive(
        @Part("sinceId") sinceId: String?,
        @Part("pageSize") pageSize: Int,
        @Part("tagTypeCode") tagTypeCode: String?,
    @Part("pushTopId") pushTopId: String?): MainThreadObservable<Rs<List<LiveBroadcastData>>>


    /**
     * 获取全周快讯数据
     */
    @POST("/cms/comment/liveV3")
    @Multipart
    fun getWholeWeekNewsLive(
        @Part("sinceId") sinceId: String?,
        @Part("pageSize") pageSize: Int,
        @Part("tagTypeCode") tagTypeCode: String?,
        @Part("pushTopId") pushTopId: String?,
        @Part("important") important: Boolean): MainThreadObservable<Rs<List<LiveBroadcastData>>>

    /**
     * 获取全周快讯数据2
     */
    @POST("/cms/comment/liveV4")
    @Multipart
    fun getWholeWeekNewsLive2(
        @Part("currLiveId") currLiveId: String?,
        @Part("pageSize") pageSize: Int,
        @Part("tagTypeCode") tagTypeCode: String?): MainThreadObservable<Rs<List<LiveBroadcastData>>>


    /**
     * 获取全周快讯数据2
     */
    @POST("/cms/comment/liveV4")
    @Multipart
    fun getWholeWeekNewsLive2(
        @Part("currLiveId") currLiveId: String?,
        @Part("pageSize") pageSize: Int,
        @Part("tagTypeCode") tagTypeCode: String?,
        @Part("important") important: Boolean): MainThreadObservable<Rs<List<LiveBroadcastData>>>


    /**
     * 获取全周快讯数据过时方法  V2版本
     */
    @POST("/cms/comment/live_2")
    @Multipart
    fun getWholeWeekNewsLive2Old(
        @Part("currLiveId") currLiveId: String?,
        @Part("pageSize") pageSize: String?,
        @Part("tagTypeCode") tagTypeCode: String?): MainThreadObservable<Rs<List<LiveBroadcastData>>>


    /**
     * 获取全周快讯数据过时方法  滚动
     */
    @POST("/cms/comment/live_1")
    @Multipart
    fun getWholeWeekNewsLiveOld(
        @Part("sinceId") sinceId: String?,
        @Part("pageSize") pageSize: Int,
        @Part("tagTypeCode") tagTypeCode: String?,
        @Part("pushTopId") pushTopId: String?): MainThreadObservable<Rs<List<LiveBroadcastData>>>

    /**
     * 资讯的播报文本
     */
    @POST("/cms/comment/speech-content")
    @Multipart
    fun getSpeechContent(@Part("newsId") newsId: String?): MainThreadObservable<Rs<SpeechContentBean>>

    /**
     * 快讯新增条数
     */
    @POST("/cms/comment/count-new-add")
    @Multipart
    fun countNewAdd(
        @Part("commentId") commentId: String?,
        @Part("tagTypeCode") tagTypeCode: String?): MainThreadObservable<CountNewAddBean>

    /**
     * 快讯新增条数过时方法
     */
    @POST("/cms/comment/count_new_add")
    @Multipart
    fun countNewAddOld(
        @Part("commentId") commentId: String?,
        @Part("pageSize") pageSize: Int,
        @Part("tagTypeCode") tagTypeCode: String?): MainThreadObservable<CountNewAddBean>
}
