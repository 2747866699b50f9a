/*
 * Declares the HTTP POST endpoints the app calls for its social features: feeds and statuses,
 * circles, topics, comments, live video, stock guessing and shared trading data. Retrofit turns
 * each abstract method into a request. Methods marked @Multipart send every argument as a named
 * form-data part, while parameterless methods post with no parts at all. Every call returns a
 * MainThreadObservable. Most results are wrapped in the Rs envelope, while a few, such as
 * StockWeiboStatues, BaseBean and RecommendFeedBean, come back directly, so callers must unwrap
 * according to each declared type. List calls page with a limit plus either a cursor or an offset.
 */
package com.draledor.stock.weibo.api

import com.dordevo.live.bean.LiveComment
import com.dordevo.platformcomm.platform.bean.Attitude
import com.dordevo.platformcomm.platform.bean.CommentTemplate
import com.dordevo.platformcomm.platform.bean.CommentTemplates
import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.dordevo.platformcomm.platform.bean.FocusTopicBean
import com.dordevo.platformcomm.platform.bean.FocusTopicDetailBean
import com.dordevo.platformcomm.platform.bean.LiveCardData
import com.dordevo.platformcomm.platform.bean.LiveCountBean
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.LiveHotSpotBean
import com.dordevo.platformcomm.platform.bean.LiveListBean
import com.dordevo.platformcomm.platform.bean.LiveTypeBean
import com.dordevo.platformcomm.platform.bean.LiveViewerCount
import com.dordevo.platformcomm.platform.bean.RecommendTopicBean
import com.dordevo.platformcomm.platform.bean.SocialCircle
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.dordevo.platformcomm.platform.bean.TopicAllType
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.platformcomm.platform.bean.UserSigBean
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.dordevo.point.point.HasUploadStatusBean
import com.dordevo.post.post.service.VideoUploadHelper
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.IBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.home.RankListedBean
import com.draledor.stock.bean.information.ScCollapsibleUnreadBean
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.weibo.api.bean.AddCircleResult
import com.draledor.stock.weibo.api.bean.Comments
import com.draledor.stock.weibo.api.bean.FirmPermissionBean
import com.draledor.stock.weibo.api.bean.FirmUserDetailBean
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.api.bean.InformationStatus
import com.draledor.stock.weibo.api.bean.SpecialColumnBean
import com.draledor.stock.weibo.api.bean.ThroughTrainInfo
import com.draledor.stock.weibo.api.bean.TopicSimpleBean
import com.draledor.stock.weibo.api.bean.UserAndTopicCountBean
import com.draledor.stock.weibo.api.bean.WeiboUsers
import com.draledor.stock.weibo.bean.BestGroupRequestBean
import com.draledor.stock.weibo.bean.DiscussOperatingBean
import com.draledor.stock.weibo.bean.FirstRecommendListBean
import com.draledor.stock.weibo.bean.FocusFeedListRequestBean
import com.draledor.stock.weibo.bean.GuessWeekDataBean
import com.dordevo.post.bean.ModuleQueryBean
import com.draledor.stock.weibo.bean.PlatformUnreadBean
import com.dordevo.settings.bean.PullBlackBean
import com.draledor.stock.weibo.bean.RealDotBean
import com.draledor.stock.weibo.bean.RecommendSocialBean
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean
import com.draledor.stock.weibo.bean.TopicAndDiscussOperat
import com.draledor.stock.weibo.bean.UnreadClearBean
import com.draledor.stock.weibo.circle.bean.SocialCircleDetails
import com.draledor.stock.weibo.common.dialog.PraiseDialog
import com.draledor.stock.weibo.information.recommend.bean.RecommendFeedBean
import org.json.JSONObject
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 社交
 */
@BizLine(4)
interface HsSocialApi {

    /**
     * This empty companion object gives the interface a receiver, HsSocialApi.Companion. Other
     * code can declare extension functions or properties on it and call them as HsSocialApi.name
     * without an instance of the interface. It holds no state and declares no members here.
     * Removing it only affects code that extends it, not the endpoint methods below.
     */
    companion object

    /**
     * 更新用户推荐模块数据
     */
    @POST("/forum-v2/seed-user/rank-listed/v2")
    fun getUserRankListed(): MainThreadObservable<Rs<RankListedBean>>

    /**
     * 社群动态-全部内容列表
     */
    @Multipart
    @POST("/forum-v2/circle/status/all")
    fun getCircleStatusAll(
        @Part("circleId") circleId: String?,
        @Part("type") type: String?,
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<StockWeiboStatues>


    /**
     * 退出圈子
     */
    @Multipart
    @POST("/forum-v2/circle/member/exit")
    fun exitSocialCircle(@Part("circleId") circleId: String?): MainThreadObservable<Rs<AddCircleResult>>

    /**
     * 加入圈子
     */
    @Multipart
    @POST("/forum-v2/circle/member/join")
    fun joinSocialCircle(@Part("circleId") circleId: String?): MainThreadObservable<Rs<AddCircleResult>>

    /**
     * 加入圈子成员获取
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/forum/circle/member")
    fun getJoinCircleMenber(
        @Part("circleId") circleId: String?,
        @Part("cursor") cursor: String?,
        @Part("limit") limit: Int
    ): MainThreadObservable<WeiboUsers>

    /**
     * 已加入的圈子列表
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST(" /forum-v2/circle/userJoined")
    fun getJoinSocialCircleList(
        @Part("offset") offset: Int,
        @Part("limit") limit: Int
    ): MainThreadObservable<Rs<List<SocialCircle>>>

    /**
     * 首页微博列表获取
     */
    @Multipart
    @POST("/forum-v2/status/vipAndOwn")
    fun queryInterestedFeedList(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?,
        @Part("newestTime") newestTime: String?,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<StockWeiboStatues>

    /**
     * 首页微博列表获取
     */
    @Multipart
    @POST("/forum-v2/status/all")
    fun querySocialHotLatest(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<StockWeiboStatues>

    /**
     * 微博列表获取
     */
    @Multipart
    @POST("/forum-v2/hotContent/status")
    fun querySocialHotHottest(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?,
        @Part("newestTime") newestTime: Long,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<StockWeiboStatues>

    /**
     * 最热获取
     */
    @Multipart
    @POST("/forum-v2/hotContent/recom")
    fun newQuerySocialHotHottest(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?,
        @Part("newestTime") newestTime: Long,
        @Part(
            "switchToOldHotContent"
        ) switchToOldHotContent: Boolean
    ): MainThreadObservable<StockWeiboStatues>

    /**
     * 首页获取快讯/论坛类型且未读的数量
     */
    @Multipart
    @POST("/forum-v2/status/new/unread")
    fun queryUnread(
        @Part("type") type: Int,
        @Part("lastTime") lastTime: Long?
    ): MainThreadObservable<Rs<PlatformUnreadBean>>

    /**
     * 热门话题列表
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/topic/hot")
    fun getHotTopics(
        @Part("offset") offset: Int,
        @Part("limit") limit: Int
    ): MainThreadObservable<Rs<List<TopicBean>>>

    /**
     * 根据标题获取详情
     */
    @Multipart
    @POST("/forum-v2/topic/showByTitle")
    fun getTopicDetail(@Part("title") title: String?): MainThreadObservable<Rs<TopicBean>>

    /**
     * 热门专栏列表
     */
    @Multipart
    @POST("/forum-v2/hotSpecialColumn/query")
    fun getHotSpecialColumn(
        @Part("cursor") cursor: String?,
        @Part("limit") limit: Int?
    ): MainThreadObservable<SpecialColumnBean>

    @Multipart
    @POST("/forum-v2/user/limit/create")
    fun limitCreate(@Part("uid") uid: String?, @Part("type") type: Int): MainThreadObservable<Rs<PullBlackBean>>

    /**
     * This is the cancel counterpart of limitCreate, with identical parameters and response type.
     * Each call is an independent POST, so the interface keeps no state linking a cancel to an
     * earlier create. Any rejection comes back from the server inside the returned Rs. The Int
     * type is turned into a part body by the converter factory registered with Retrofit, so its
     * text form depends on that converter, not on this declaration.
     */
    @Multipart
    @POST("/forum-v2/user/limit/cancel")
    fun limitCancel(@Part("uid") uid: String?, @Part("type") type: Int): MainThreadObservable<Rs<PullBlackBean>>

    /**
     * 获取用户等级
     */
    @Multipart
    @POST("/forum-v2/user/levelInfos")
    fun queryLevelInfo(@Part("forumUserIds") forumUserIds: String?): MainThreadObservable<Rs<List<ForumUser>>>

    /**
     * 社群动态-全部内容列表
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/forum/circle/status")
    fun getCircleWeibo(
        @Part("circleId") circleId: String?,
        @Part("type") type: Int,
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<StockWeiboStatues>

    /**
     * Loads another user's timeline, sending uid, offset, limit, feature and cursor as multipart
     * fields. Like the other feed queries here, it returns StockWeiboStatues directly rather than
     * inside Rs. It takes both an offset and a cursor. Offset, limit and feature are non-null
     * Ints, so they are always written, and a caller paging by cursor still has to supply an
     * offset value. The static App-Cache:0 header is attached to every request from this method.
     * That header is the only difference between getCircleDetails and getCircleDetailsWithCache.
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/forum/status/v2/userTimeLineOther")
    fun getOtherUserWeibo(
        @Part("uid") uid: String?,
        @Part("offset") offset: Int,
        @Part("limit") limit: Int,
        @Part("feature") feature: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<StockWeiboStatues>

    /**
     * 获取评论模板
     */
    @POST("/forum-v2/comment/template")
    fun getCommentTemplate(): MainThreadObservable<Rs<CommentTemplate>>

    /**
     * 获取评论模板列表
     */
    @Multipart
    @POST("/forum-v2/comment/template/list")
    fun getCommentTemplateList(
        @Part("offset") offset: String?,
        @Part("limit") limit: String?,
        @Part("templateType") templateType: String?
    ): MainThreadObservable<Rs<CommentTemplates>>

    /**
     * 模块数据查询
     */
    @Multipart
    @POST("/forum-v2/module/showByIds")
    fun moduleQuery(@Part("ids") ids: String?): MainThreadObservable<Rs<ModuleQueryBean>>

    /**
     * 用户打点上传
     */
    @Multipart
    @POST("/forum-v2/module/upload")
    fun moduleUpload(@Part("type") type: Int, @Part("json") json: String?): MainThreadObservable<Rs<DsUploadBean>>

    /**
     * 添加收藏
     */
    @Multipart
    @POST("/forum-v2/status/favorite/add")
    fun addFavorite(@Part("contentId") contentId: String?): MainThreadObservable<Rs<BaseBean>>

    /**
     * 删除收藏
     */
    @Multipart
    @POST("/forum-v2/status/favorite/delete")
    fun deleteFavorite(@Part("contentId") contentId: String?): MainThreadObservable<Rs<BaseBean>>

    /**
     * 关注话题
     */
    @Multipart
    @POST("/forum-v2/user/care/topic/create")
    fun addTopicAttention(@Part("topicTitle") topicTitle: String?): MainThreadObservable<BaseBean>

    /**
     * 批量关注话题
     */
    @Multipart
    @POST("/forum-v2/user/care/topic/create/batch")
    fun addTopicAttentionBatch(@Part("topicTitles") topicTitles: String?): MainThreadObservable<BaseBean>

    /**
     * 批量关注用户
     */
    @Multipart
    @POST("/forum-v2/user/friendship/create/batch")
    fun batchFollow(@Part("uids") uids: String?): MainThreadObservable<BaseBean>

    /**
     * 推荐列表清空
     */
    @POST("/forum-v2/recommend/viewed/report")
    fun getRecommendReport(): MainThreadObservable<Rs<JSONObject>>

    /**
     * 推荐列表清空
     */
    @POST("/forum-v2/recommend/viewed")
    fun getRecommendViewed(): MainThreadObservable<Rs<JSONObject>>

    /**
     * 用户举报
     */
    @Multipart
    @POST("/forum-v2/status/accusation")
    fun sendReport(
        @Part("id") id: String?,
        @Part("forumuserId") forumuserId: String?,
        @Part("remark") remark: String?,
        @Part("type") type: String?,
        @Part(
            "source"
        ) source: String?,
        @Part(
            "accusationDetail"
        ) accusationDetail: String?,
        @Part("accusationPics") accusationPics: String?
    ): MainThreadObservable<Rs<BaseBean>>

    /**
     * 话题浏览上报
     */
    @Multipart
    @POST("/forum-v2/topic/view/report")
    fun topicContentReport(@Part("title") title: String?): MainThreadObservable<Rs<BaseBean>>

    /**
     * 点赞
     */
    @Multipart
    @POST("/forum-v2/attitude/create")
    fun sendLike(
        @Part("id") id: String?,
        @Part(
            "type"
        ) type: String?
    ): MainThreadObservable<Rs<Attitude>>

    /**
     * 获取视频上传签名
     */
    @Multipart
    @POST("/forum-v2/video/upload-signature/get")
    fun getUploadSignature(
        @Part("userID") userID: String?,
        @Part("fileName") fileName: String?
    ): MainThreadObservable<VideoUploadHelper.SignatureBean>

    /**
     * 清除未读
     */
    @Multipart
    @POST("/forum-v2/user/friends/unRead/clear")
    fun unReadClear(@Part("id") id: String?, @Part("type") type: Int): MainThreadObservable<Rs<UnreadClearBean>>

    /**
     * 查询圈子详情
     */
    @Multipart
    @POST("/forum-v2/circle/define/detailInfo")
    fun getCircleDetails(
        @Part(
            "apiVersion"
        ) apiVersion: Int, @Part("circleId") circleId: String?
    ): MainThreadObservable<Rs<SocialCircleDetails>>

    /**
     * 查询圈子详情
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/circle/define/detailInfo")
    fun getCircleDetailsWithCache(
        @Part("apiVersion") apiVersion: Int,
        @Part("circleId") circleId: String?
    ): MainThreadObservable<Rs<SocialCircleDetails>>

    /**
     * 获取我的社群列表(无缓存)
     */
    @Headers("App-Cache:0")
    @POST("/forum-v2/circle/query")
    fun getSocialCircleList(): MainThreadObservable<Rs<List<SocialCircle>>>

    /**
     * 直播-sig参数获取
     */
    @POST("live/videoLive/userSig")
    fun getUserSig(): MainThreadObservable<Rs<UserSigBean>>

    /**
     * 获取直播详情
     */
    @Multipart
    @POST("/live/videoLive/showById")
    fun getVideoLiveDetails(
        @Part("id") id: Long,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<LiveDetails>>

    @POST("/live/videoLive/type")
    fun queryLiveReviewType(): MainThreadObservable<Rs<LiveTypeBean>>

    /**
     * 获取直播显示
     */
    @Multipart
    @POST("/live/videoLive/show/v2")
    fun queryLiveList(
        @Part("type") type: String?,
        @Part("liveCategoryCode") liveCategoryCode: String?,
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<LiveListBean>>

    /**
     * 获取直播间未读数
     */
    @Multipart
    @POST("/live/videoLive/count")
    fun queryLiveCount(
        @Part("types") types: String?,
        @Part("readTime") readTime: String?
    ): MainThreadObservable<Rs<LiveCountBean>>

    /**
     * 直播详情 直播上报
     */
    @Multipart
    @POST("/live/videoLive/user/report")
    fun reportLiveAction(
        @Part("liveId") liveId: Long,
        @Part("liveStatus") status: Int,
        @Part("operType") operType: Int,
        @Part("followUserId") followUserId: String?,
        @Part("stockCode") stockCode: String?
    ): MainThreadObservable<Rs<BaseBean>>

    /**
     * 直播详情 直播评论列表获取
     */
    @Multipart
    @POST("/live/videoLive/comment/list")
    fun getLiveCommentOnlyId(@Part("id") liveId: Long): MainThreadObservable<Rs<LiveComment>>

    /**
     * 直播详情 直播间在线观看人数
     */
    @Multipart
    @POST("/live/videoLive/user/count")
    fun getLiveViewerCount(@Part("liveId") liveId: Long): MainThreadObservable<Rs<LiveViewerCount>>

    /**
     * 猜你想看的接口
     */
    @Multipart
    @POST("/live/videoLive/cardShow")
    fun getLiveCardShow(
        @Part("limit") limit: Int,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<LiveCardData>>

    /**
     * 直播分类提醒
     */
    @Multipart
    @POST("/live/videoLive/category/remind")
    fun categoryRemind(
        @Part("liveCategoryCode") liveCategoryCode: String?,
        @Part(
            "type"
        ) type: Int
    ): MainThreadObservable<Rs<String>>


    /**
     * 设置直播提醒
     */
    @Multipart
    @POST("/live/videoLive/remind")
    fun setLiveRemind(@Part("liveId") liveId: Long): MainThreadObservable<Rs<BaseBean>>


    /**
     * 直播的HOT SPOT接口
     */
    @Multipart
    @POST("/live/videoLive/hotspot/list")
    fun queryLiveHotSpot(@Part("liveIds") liveIds: String?): MainThreadObservable<Rs<List<LiveHotSpotBean>>>

    /**
     * 第三方视频链接解析
     */
    @Multipart
    @POST("/forum-v2/video/third-url/detail/get")
    fun videoAnalysis(@Part("thirdUrl") thirdUrl: String?): MainThreadObservable<Rs<VideoThirdBean>>

    /**
     * Asks the server for the current upload status with a parameterless POST, so every call sends
     * the same empty-bodied request. The answer is unwrapped from Rs<HasUploadStatusBean>, a type
     * imported from the point package rather than from this module's own beans. Like every method
     * here, it declares only the request shape. Nothing is sent until the returned
     * MainThreadObservable is used by its caller.
     */
    @POST("/forum-v2/user/hasUploadStatus")
    fun queryHasUploadStatus(): MainThreadObservable<Rs<HasUploadStatusBean>>

    /**
     * 实盘分享的红点
     */
    @POST("/share-trade/red/dot")
    fun shareRedDot(): MainThreadObservable<Rs<RealDotBean>>

    /**
     * Queries the open-permission state for one marketType under the /share-trade path. The market
     * is sent as a single multipart field, and the result is returned as Rs<FirmPermissionBean>.
     * marketType is a String rather than a number, so callers pass its text form. Because Retrofit
     * skips null parts, a null value sends a multipart body with no fields. queryFirmDetail sends
     * a field with the same name, marketType.
     */
    @Multipart
    @POST("/share-trade/user/open/permission")
    fun queryOpenPermission(@Part("marketType") marketType: String?): MainThreadObservable<Rs<FirmPermissionBean>>

    /**
     * Loads permission details for one user by sending uid and appVersion as text parts, and
     * returns Rs<FirmUserDetailBean>. The app version travels as a form field in the body, not as
     * a header. Both values are nullable, and Retrofit leaves a null one out of the multipart
     * body, so the server receives only the fields that were set. Like queryOpenPermission, the
     * path is under /share-trade.
     */
    @Multipart
    @POST("/share-trade/user/permission/list")
    fun queryUserFirmDetail(
        @Part("uid") uid: String?,
        @Part("appVersion") appVersion: String?
    ): MainThreadObservable<Rs<FirmUserDetailBean>>

    /**
     * Fetches the detail status for a shared trading record. The record is identified by
     * shareUserId plus the same marketType field that queryOpenPermission sends. Although it
     * belongs with the share-trade calls, its path is under /forum-v2/status. It returns
     * Rs<InformationStatus>, the same wrapper type that queryQuickContentCount returns. Both parts
     * are nullable Strings and are omitted from the body when null.
     */
    @Multipart
    @POST("/forum-v2/status/share/trading/detail")
    fun queryFirmDetail(
        @Part("shareUserId") shareUserId: String?,
        @Part("marketType") marketType: String?
    ): MainThreadObservable<Rs<InformationStatus>>

    /**
     * 最有智慧的 TA
     */
    @Multipart
    @POST("/forum-v2/user/sns/best-group/list")
    fun queryBestGroupList(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<Rs<BestGroupRequestBean>>

    /**
     * 首次推荐列表
     */
    @POST("/forum-v2/user/sns/first-recommend/list")
    fun firstRecommendList(): MainThreadObservable<Rs<FirstRecommendListBean>>

    /**
     * 推荐圈子
     */
    @Multipart
    @POST("/forum-v2/circle/query/list")
    fun queryRecommendSocial(
        @Part("limit") limit: Int,
        @Part("circleLastRequestTime") circleLastRequestTime: String?
    ): MainThreadObservable<Rs<RecommendSocialBean>>

    /**
     * 获取话题类型
     */
    @POST("/forum-v2/topic/type")
    fun queryTopicType(): MainThreadObservable<Rs<List<TopicAllType>>>

    /**
     * 根据话题类型查询话题
     */
    @Multipart
    @POST("/forum-v2/topic/query/inType")
    fun queryTopicTypeContent(
        @Part("type") type: String?,
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<Rs<RecommendTopicBean>>

    /**
     * Pages the hot topic list with limit and cursor, and returns Rs<RecommendTopicBean>.
     * queryTopicTypeContent, queryTopicBrowse and queryTopicBySearch return the same wrapper type.
     * The search call names its paging field nextCursor, while this call and the typed query name
     * it cursor. A cursor value must therefore be sent under the field name each endpoint
     * declares. limit is a non-null Int, so it is written on every request, and a null cursor is
     * left out of the body.
     */
    @Multipart
    @POST("/forum-v2/topic/query/hot")
    fun queryRecommendTopic(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<Rs<RecommendTopicBean>>

    /**
     * 浏览过的话题
     */
    @POST("/forum-v2/topic/query/browse")
    fun queryTopicBrowse(): MainThreadObservable<Rs<RecommendTopicBean>>

    /**
     * 话题搜索
     */
    @Multipart
    @POST("/forum-v2/topic/search")
    fun queryTopicBySearch(
        @Part("query") query: String?,
        @Part("limit") limit: Int,
        @Part("nextCursor") nextCursor: String?
    ): MainThreadObservable<Rs<RecommendTopicBean>>

    /**
     * 话题列表中的数据汇总信息
     */
    @POST("/forum-v2/user/count")
    fun queryUserAndTopicCount(): MainThreadObservable<UserAndTopicCountBean>

    /**
     * 获取关注内容列表
     */
    @Multipart
    @POST("/forum-v2/user/care/content/list")
    fun queryFocusFeedList(@Part("limit") limit: Int,
                           @Part("cursor") cursor: String,
                           @Part("nextRequestTime") nextRequestTime: String): MainThreadObservable<Rs<FocusFeedListRequestBean>>

    /**
     * 查询折叠栏未读数
     */
    @Multipart
    @POST("/forum-v2/user/foldUnread")
    fun queryFoldUnread(@Part(value ="cardCodes")cardCodes: String?):MainThreadObservable<Rs<ScCollapsibleUnreadBean>>

    /**
     * 获取竞猜记录
     */
    @Multipart
    @POST("/forum-v2/stockGuess/showguess")
    fun queryStockGuessRecord(
        @Part("offset") offset: String?,
        @Part("limit") limit: Int,
        @Part("weeklyNo") weeklyNo: String?,
        @Part("memberId") memberId: String?
    ): MainThreadObservable<Rs<StockGuessRecordDataBean>>

    /**
     * 获取我的竞猜记录
     */
    @Multipart
    @POST("/forum-v2/stockGuessV2/mine")
    fun queryMyStockGuessRecord(
        @Part("offset") offset: String?,
        @Part("limit") limit: Int,
        @Part("weeklyNo") weeklyNo: String?
    ): MainThreadObservable<Rs<StockGuessRecordDataBean>>

    /**
     * 竞猜周排行
     */
    @Multipart
    @POST("/forum-v2/stockGuess/weeklyRanking")
    fun queryStockGuessWeekRank(
        @Part("offset") offset: String?,
        @Part("limit") limit: Int,
        @Part("weeklyNo") weeklyNo: String?
    ): MainThreadObservable<Rs<GuessWeekDataBean>>

    /**
     * 模板话题搜索
     */
    @Multipart
    @POST("forum-v2/topic/status/simple")
    fun queryTopicSimple(
        @Part("title") title: String?,
        @Part("limit") limit: Int
    ): MainThreadObservable<Rs<List<TopicSimpleBean>>>
    /**
     * 用户半年内的专栏数量
     */
    @Multipart
    @POST("/forum-v2/user/special-column/half-year/count")
    fun halfYearPostSpecialCount(
        @Part("userId") userId: String?
    ): MainThreadObservable<Rs<PraiseDialog.Bean>>

    /**
     * 获取此话题人物榜单
     */
    @Multipart
    @POST("/forum-v2/stock-operate/list")
    fun queryOperating(@Part("stockCode") stockCode: String?):
            MainThreadObservable<Rs<List<DiscussOperatingBean>>>

    /**
     * 获取此话题人物榜单
     */
    @Multipart
    @POST("/forum-v2/stock-operate/list-new")
    fun queryOperatingNew(@Part("stockCode") stockCode: String?):
            MainThreadObservable<Rs<TopicAndDiscussOperat>>

    /**
     * 文字直播评论列表
     */
    @Multipart
    @POST("/forum-v2/comment/text-live/show")
    fun queryQuickContentComment(
        @Part("id") id: String?,
        @Part("cursor") cursor: String?,
        @Part("limit") limit: Int
    ): MainThreadObservable<Rs<Comments>>

    /**
     * 文字直播计数
     */
    @Multipart
    @POST("/forum-v2/status/text-live/count")
    fun queryQuickContentCount(@Part("id") id: String?): MainThreadObservable<Rs<InformationStatus>>

    /**
     * 引导卡片展示
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/guideCard/show")
    fun getGuideCardList(@Part("apiVersion") apiVersion: Int): MainThreadObservable<Rs<ThroughTrainInfo>>

    /**
     * 引导卡片列表
     */
    @Headers("App-Cache:0")
    @Multipart
    @POST("/forum-v2/guideCard/list")
    fun getGuideCardList(
        @Part("offset") offset: Int,
        @Part("limit") limit: Int,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<ThroughTrainInfo>>

    /**
     *拉取推荐feed
     */
    @Multipart
    @POST("/forum-v2/recommend/feed/fetch")
    fun getRecommendFeed(@Part("limit") limit: String?,@Part("apiVersion") apiVersion:Int): MainThreadObservable<RecommendFeedBean>

    /**
     *拉取推荐直播
     */
    @POST("/forum-v2/recommend/videoLive/fetch")
    fun getRecommendHeaderLive(): MainThreadObservable<Rs<LiveListBean>>

    /**
     * 拉取推荐关注的话题title
     */
    @Multipart
    @POST("/forum-v2/topic/comb/list")
    fun getRecommendFocusTopic(@Part("cursor")cursor: String?,@Part("limit")limit: String?): MainThreadObservable<Rs<FocusTopicBean>>
    /**
     * 推荐关注的话题详情
     */
    @Multipart
    @POST("/forum-v2/topic/comb/showById")
    fun getRecommendFocusTopicDetail(@Part("id")id: String?): MainThreadObservable<FocusTopicDetailBean>


    /**
     * 推送投票
     */
    @Multipart
    @POST("/live/videoLive/vote/cast")
    fun startVote(@Part("liveId")liveId:Long,@Part("voteId")voteId:String?,@Part("voteOptionId")voteOption:String?):MainThreadObservable<Rs<IBean>>


    /**
     * 投票
     */
    @Multipart
    @POST("/forum-v2/status/vote/create")
    fun voteCreate(@Part("voteId")voteId:String?, @Part("voteOptionIds")voteOptionIds:String?):MainThreadObservable<Rs<BaseBean>>
}
