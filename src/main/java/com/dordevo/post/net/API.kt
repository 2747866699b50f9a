/*
 * Declares Retrofit endpoints for comments, reposts, shares, stock keywords, videos and modules.
 * Each method posts a multipart form whose field names come from @Part, and returns a
 * MainThreadObservable that in most methods wraps an Rs response. Callers get an implementation
 * through get(), which asks ApiFactory for this interface. The three repost methods share one
 * path: plain repost sends no is_comment part, while repostAndComment defaults it to 1 and
 * repostAndReply to 2. queryStockGuess is the only method taking a full @Url, which defaults to
 * AppConfig.deviceToken followed by a relative path.
 */
package com.dordevo.post.net

import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.CommentTemplates
import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.dordevo.post.bean.ModuleQueryBean
import com.dordevo.post.post.service.VideoUploadHelper
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import app.quotes.AppConfig
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.api.bean.StockKeyword
import app.api2.ApiFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

@BizLine(4)
interface API {
    /**
     * Each call to get() goes to ApiFactory.getApi with this interface's class.
     */
    companion object {
        fun get(): API {
            return ApiFactory.getApi(API::class.java)
        }
    }

    /**
     * 评论微博
     */
    @Multipart
    @POST("/forum-v2/comment/create")
    fun comment(
        @Part("comment") comment: String?,
        @Part("id") id: String?,
        @Part("type") type: String?,
        @Part("picId") picId: String?,
        @Part("emoticonName") emoticonName: String?
    ): MainThreadObservable<Rs<Comment>>

    /**
     * Same parts as comment plus subType, posted to the live path instead of the forum path.
     */
    @Multipart
    @POST("/live/videoLive/comment/create")
    fun commentByLive(
        @Part("comment") comment: String?,
        @Part("id") id: String?,
        @Part("type") type: String?,
        @Part("subType") subType: String?,
        @Part("picId") picId: String?,
        @Part("emoticonName") emoticonName: String?
    ): MainThreadObservable<Rs<Comment>>

    /**
     * Same parts as comment plus cid, posted to the reply path.
     */
    @Multipart
    @POST("/forum-v2/comment/reply")
    fun commentByReply(
        @Part("comment") comment: String?,
        @Part("id") id: String?,
        @Part("cid") cid: String?,
        @Part("type") type: String?,
        @Part("picId") picId: String?,
        @Part("emoticonName") emoticonName: String?
    ): MainThreadObservable<Rs<Comment>>

    /**
     * 获取评论模板
     *
     * @param offset 偏移量
     * @param limit 记录数
     */
    @Multipart
    @POST("/forum-v2/comment/template/list")
    fun getCommentTemplateList(
        @Part("offset") offset: String?,
        @Part("limit") limit: String?,
        @Part("templateType") templateType: String?
    ): MainThreadObservable<Rs<CommentTemplates>>

    /**
     * 获取上传视频需要的签名
     * @param userID 用户ID
     * @param fileName 文件名
     */
    @Multipart
    @POST("/forum-v2/video/upload-signature/get")
    fun getUploadSignature(
        @Part("userID") userID: String?,
        @Part("fileName") fileName: String?
    ): MainThreadObservable<VideoUploadHelper.SignatureBean?>

    /**
     * 按 id 查询模块
     */
    @Multipart
    @POST("/forum-v2/module/showByIds")
    fun moduleQuery(
        @Part("ids") ids: String?
    ): MainThreadObservable<Rs<ModuleQueryBean?>?>

    /**
     * type is sent as an Int part, unlike the nullable string parts used by most methods here, and
     * json goes out as a single string part.
     */
    @Multipart
    @POST("/forum-v2/module/upload")
    fun moduleUpload(
        @Part("type") type: Int,
        @Part("json") json: String?
    ): MainThreadObservable<Rs<DsUploadBean>>

    /**
     * Several users travel in the single forumUserIds string. Both the response list and each of
     * its entries may be null.
     */
    @Multipart
    @POST("/forum-v2/user/levelInfos")
    fun queryLevelInfo(
        @Part("forumUserIds") forumUserIds: String?
    ): MainThreadObservable<Rs<MutableList<ForumUser?>?>?>

    /**
     * 查询预测
     * @param url 完整请求地址
     * @param stockCode 证券代码
     */
    @POST
    @Multipart
    fun queryStockGuess(
        @Url url: String = AppConfig.deviceToken + "/forum-v2/stockGuess/query",
        @Part("stockCode") stockCode: String,
        @Part("dataType") dataType: String
    ): MainThreadObservable<Rs<StockGuessDataBean>>

    /**
     * 转发
     */
    @POST("/forum-v2/status/repost")
    @Multipart
    fun repost(
        @Part("status") status: String?,
        @Part("id") id: String?,
        @Part("topic") topic: String?,
        @Part("circleName") circleName: String?,
        @Part("apiVersion") apiVersion: Int = 1,
        @Part("optionPortfolioStr") optionPortfolioStr: String?
    ): MainThreadObservable<Rs<Status>>

    /**
     * 同时转发和评论
     */
    @POST("/forum-v2/status/repost")
    @Multipart
    fun repostAndComment(
        @Part("status") status: String?,
        @Part("id") id: String?,
        @Part("topic") topic: String? = "",
        @Part("circleName") circleName: String? = "",
        @Part("is_comment") isComment: Int = 1,
        @Part("apiVersion") apiVersion: Int = 1
    ): MainThreadObservable<Rs<Status>>

    /**
     * 同时转发和回复
     */
    @POST("/forum-v2/status/repost")
    @Multipart
    fun repostAndReply(
        @Part("status") status: String?,
        @Part("id") id: String?,
        @Part("topic") topic: String? = "",
        @Part("circleName") circleName: String? = "",
        @Part("cid") cid: String? = "",
        @Part("is_comment") isComment: Int = 2,
        @Part("apiVersion") apiVersion: Int = 1
    ): MainThreadObservable<Rs<Status>>

    /**
     * Takes the three fields of StockKeywordRequest. For dataType 20005,
     * StockKeywordRequestConverter puts the rebuilt combination code in stockCode and the parent
     * code plus strategy name in stockName. Retrofit leaves a null stockCode or stockName part out
     * of the form.
     */
    @POST("/forum-v2/status/stockKeyword")
    @Multipart
    fun searchStockKeyword(
        @Part("stockCode") stockCode: String?,
        @Part("stockName") stockName: String?,
        @Part("dataType") dataType: Int
    ): MainThreadObservable<Rs<StockKeyword>>

    /**
     * 评论分享
     * @param status 状态
     * @param redirectType 落地页类型
     * @param redirectValue 对应落地页的值
     */
    @POST("/forum-v2/status/share")
    @Multipart
    fun shareStatus(
        @Part("status") status: String?,
        @Part("redirectType") redirectType: String?,
        @Part("redirectValue") redirectValue: String?,
        @Part("content") content: String?,
        @Part("circleName") circleName: String?,
        @Part("topic") topic: String?,
        @Part("characterType") characterType: String?
    ): MainThreadObservable<Rs<Status>>

    /**
     * 获取第三方视频地址的详情
     *
     * @param thirdUrl 第三方url
     */
    @POST("/forum-v2/video/third-url/detail/get")
    @Multipart
    fun videoAnalysis(
        @Part("thirdUrl") thirdUrl: String?
    ): MainThreadObservable<Rs<VideoThirdBean?>?>
}
