/*
 * Declares Retrofit POST endpoints for live rooms: votes, popularity, category reminders, comments
 * and comment templates, user signature, room details and lists, review types, user action
 * reports, likes and live reminders. Methods marked @Multipart send each @Part argument as a named
 * multipart part, and each method returns a MainThreadObservable wrapping the decoded body in Rs.
 * getUserSig and queryLiveReviewType take no arguments and are plain POSTs. getUserSig's path has
 * no leading slash, so Retrofit resolves it against the base URL's path rather than the host root.
 */
package app.api3;

import com.dordevo.live.bean.HeatValueBean;
import com.dordevo.live.bean.LiveComment;
import com.dordevo.live.bean.LiveVoteBean;
import com.dordevo.live.bean.VoteInfoBean;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.CommentTemplates;
import com.dordevo.platformcomm.platform.bean.LiveDetails;
import com.dordevo.platformcomm.platform.bean.LiveListBean;
import com.dordevo.platformcomm.platform.bean.LiveTypeBean;
import com.dordevo.platformcomm.platform.bean.UserSigBean;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(4)
public interface LiveApi {
    /**
     * Fetches the vote info of one live room, identified by the liveId part.
     */
    @Multipart
    @POST("/live/videoLive/vote/info")
    MainThreadObservable<Rs<VoteInfoBean>> getVoteInfo(@Part("liveId") long liveId);

    /**
     * Starts a two-option vote. The content, the two option texts and the duration each go as
     * their own part. startVote later casts a choice by voteId and voteOptionId.
     */
    @Multipart
    @POST("/live/videoLive/vote/create")
    MainThreadObservable<Rs<LiveVoteBean>> createVote(@Part("liveId") long liveId, @Part("content") String content,
                                                      @Part("firstOption") String firstOption,
                                                      @Part("secondOption") String secondOption, @Part("duration") int duration);


    /**
     * 获取直播间人气数据
     *
     * @param liveId 直播ID
     */
    @Multipart
    @POST("/live/videoLive/hotspot")
    MainThreadObservable<Rs<HeatValueBean>> getHeatValue(@Part("liveId") long liveId);

    /**
     * 提醒
     *
     * @param liveCategoryCode 直播分类代码
     * @param type             类型
     */
    @Multipart
    @POST("/live/videoLive/category/remind")
    MainThreadObservable<Rs<String>> categoryRemind(@Part("liveCategoryCode") String liveCategoryCode, @Part("type") int type);


    /**
     * Comments are paged by cursor, using the direction, cursor and limit parts. The Java
     * parameter version is sent under the part name apiVersion, as in getVideoLiveDetails and
     * queryLiveList.
     */
    @Multipart
    @POST("/live/videoLive/comment/list")
    MainThreadObservable<Rs<LiveComment>> getLiveComments(@Part("id") long id,
                                                          @Part("direction") String direction,
                                                          @Part("cursor") String cursor,
                                                          @Part("limit") int limit,
                                                          @Part("changeSort") boolean changeSort,
                                                          @Part("subType") int subType,
                                                          @Part("apiVersion") int version);

    /**
     * Unlike the cursor-based comment list, templates page by offset and limit, both passed as
     * Strings, and come from a /forum-v2 path.
     */
    @Multipart
    @POST("/forum-v2/comment/template/list")
    MainThreadObservable<Rs<CommentTemplates>> getCommentTemplateList(@Part("offset") String offset,
                                                                      @Part("limit") String limit,
                                                                      @Part("templateType") String templateType);


    /**
     * 获取userSig
     */
    @POST("live/videoLive/userSig")
    MainThreadObservable<Rs<UserSigBean>> getUserSig();

    /**
     * 获取视频直播详情
     * @param id 直播id
     */
    @Multipart
    @POST("/live/videoLive/showById")
    MainThreadObservable<Rs<LiveDetails>> getVideoLiveDetails(@Part("id") long id, @Part("apiVersion") int version);


    /**
     * The liveTab argument is sent under the part name type, next to a category code, a limit and
     * a cursor for paging.
     */
    @Multipart
    @POST("/live/videoLive/show/v2")
    MainThreadObservable<Rs<LiveListBean>> queryLiveList(@Part("type") String liveTab,
                                                         @Part("liveCategoryCode") String liveCategoryCode,
                                                         @Part("limit") int limit,
                                                         @Part("cursor") String cursor,
                                                         @Part("apiVersion") int version);

    /**
     * 查询直播回看类型列表
     */
    @POST("/live/videoLive/type")
    MainThreadObservable<Rs<LiveTypeBean>> queryLiveReviewType();

    /**
     * 上报直播页用户操作
     * @param liveId 直播Id
     * @param operType 操作类型
     * @param stockCode stockCode
     * @param liveStatus 直播状态
     * @param followUserId 关注的用户ID
     */
    @Multipart
    @POST("/live/videoLive/user/report")
    MainThreadObservable<Rs<BaseBean>> reportLiveAction(@Part("liveId") long liveId, @Part("liveStatus") int liveStatus,
                                                        @Part("operType") int operType, @Part("followUserId") String followUserId,
                                                        @Part("stockCode") String stockCode);

    /**
     * 发送点赞
     *
     * @param id         待点赞ID
     * @param objectType 点赞对象类型
     */
    @Multipart
    @POST("/forum-v2/attitude/create")
    MainThreadObservable<Rs<Attitude>> sendLike(@Part("id") String id,
                                                @Part("type") String objectType);

    /**
     * 直播预约提醒
     *
     * @param liveId 直播id
     */
    @Multipart
    @POST("/live/videoLive/remind")
    MainThreadObservable<Rs<BaseBean>> setLiveRemind(@Part("liveId") long liveId);

    /**
     * 投票
     *
     * @param liveId   直播id
     * @param voteId   投票id
     * @param optionId 投票选项id
     */
    @Multipart
    @POST("/live/videoLive/vote/cast")
    MainThreadObservable<Rs<IBean>> startVote(@Part("liveId") long liveId
            , @Part("voteId") String voteId
            , @Part("voteOptionId") String optionId);
}
