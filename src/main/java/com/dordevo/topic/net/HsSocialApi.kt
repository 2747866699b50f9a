/*
 * Retrofit service for topic and forum calls, with one POST per method. Every method except
 * queryTopicType and queryTopicBrowse sends its arguments as multipart form parts. Most replies
 * come wrapped in Rs. addTopicAttention, cancelTopicAttention and getRecommendFocusTopicDetail
 * return their bean directly. Several list queries take a limit and a cursor string.
 */
package com.dordevo.topic.net

import com.dordevo.platformcomm.platform.bean.FocusTopicBean
import com.dordevo.platformcomm.platform.bean.FocusTopicDetailBean
import com.dordevo.platformcomm.platform.bean.RecommendTopicBean
import com.dordevo.platformcomm.platform.bean.TopicAllType
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.topic.bean.TopicAttentionBean
import com.dordevo.topic.bean.TopicNewsBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

@BizLine(4)
interface HsSocialApi {
    @POST("/forum-v2/topic/type")
    fun queryTopicType(): MainThreadObservable<Rs<List<TopicAllType>>>

    /**
     * limit caps the number of topics per reply. SocialHotTopicFragment passes 8 here and sends
     * the cursor part empty.
     */
    @Multipart
    @POST("/forum-v2/topic/query/hot")
    fun queryRecommendTopic(
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<Rs<RecommendTopicBean>>

    /**
     * This uses the same limit and cursor paging as queryRecommendTopic, narrowed by the type
     * part.
     */
    @Multipart
    @POST("/forum-v2/topic/query/inType")
    fun queryTopicTypeContent(
        @Part("type") type: String?,
        @Part("limit") limit: Int,
        @Part("cursor") cursor: String?
    ): MainThreadObservable<Rs<RecommendTopicBean>>

    @POST("/forum-v2/topic/query/browse")
    fun queryTopicBrowse(): MainThreadObservable<Rs<RecommendTopicBean>>

    /**
     * The cursor part is named nextCursor here, not cursor as in the other paged queries.
     */
    @Multipart
    @POST("/forum-v2/topic/search")
    fun queryTopicBySearch(
        @Part("query") query: String?,
        @Part("limit") limit: Int,
        @Part("nextCursor") nextCursor: String?
    ): MainThreadObservable<Rs<RecommendTopicBean>>

    @Multipart
    @POST("/forum-v2/topic/view/report")
    fun topicContentReport(
        @Part("title") title: String?
    ): MainThreadObservable<Rs<BaseBean>>

    @Multipart
    @POST("/forum-v2/status/vote/create")
    fun voteCreate(
        @Part("voteId") voteId: String?,
        @Part("voteOptionIds") voteOptionIds: String?
    ): MainThreadObservable<Rs<BaseBean>>

    @Multipart
    @POST
    fun querySimpleBySecurityCodes(
        @Url url: String,
        @Part("securityCodes") securityCodes: String
    ): MainThreadObservable<Rs<List<StockEntity>>>

    /**
     * This call pages by page number instead of a cursor, and page and pageSize are sent as
     * strings.
     */
    @Multipart
    @POST("/forum-v2/topic/cms-contents")
    fun queryTopicNews(
        @Part("topicId") topicId: String,
        @Part("page") page: String,
        @Part("pageSize") pageSize: String
    ): MainThreadObservable<Rs<TopicNewsBean>>

    /**
     * 获取自选话题
     */
    @Multipart
    @POST("/forum-v2/user/care/topic/query")
    fun queryTopicAttention(
        @Part("topicTitle") topicTitle: String
    ): MainThreadObservable<Rs<TopicAttentionBean>>

    /**
     * 加自选
     */
    @Multipart
    @POST("/forum-v2/user/care/topic/create")
    fun addTopicAttention(
        @Part("topicTitle") topicTitle: String
    ): MainThreadObservable<BaseBean>

    /**
     * 删自选
     */
    @Multipart
    @POST("/forum-v2/user/care/topic/cancel")
    fun cancelTopicAttention(
        @Part("topicTitle") topicTitle: String
    ): MainThreadObservable<BaseBean>

    /**
     * 查询话题详情
     */
    @Multipart
    @POST("/forum-v2/topic/showByTitle")
    fun getTopicDetail(
        @Part("title") title: String?
    ): MainThreadObservable<Rs<TopicBean>>

    /**
     * 推荐话题列表
     */
    @Multipart
    @POST("/forum-v2/topic/comb/list")
    fun getRecommendFocusTopic(
        @Part("cursor") cursor: String?,
        @Part("limit") limit: String?) : MainThreadObservable<Rs<FocusTopicBean>>

    /**
     * 推荐话题详情
     */
    @Multipart
    @POST("/forum-v2/topic/comb/showById")
    fun getRecommendFocusTopicDetail(
        @Part("id") id: String?) : MainThreadObservable<FocusTopicDetailBean>

}
