package app.api2;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.LimitQueryBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 社区
 */
@BizLine(4)
public interface ForumApi {

    /** 用户限制查询接口 */
    @Multipart
    @POST("/forum-v2/user/limit/query")
    MainThreadObservable<Rs<LimitQueryBean>> queryUserLimit(@Part("uid") String uid);

    /** 收藏 */
    @Multipart
    @POST("/forum-v2/status/favorite/add")
    MainThreadObservable<Rs<BaseBean>> addFavorite(@Part("contentId") String contentId);

    /** 取消收藏 */
    @Multipart
    @POST("/forum-v2/status/favorite/delete")
    MainThreadObservable<Rs<BaseBean>> deleteFavorite(@Part("contentId") String contentId);

    /** 浏览日志上报 */
    @Multipart
    @POST("/forum-v2/glanceLog/log")
    MainThreadObservable<Rs<BaseBean>> uploadGlanceLog(@Part("logs") String logs);

    /** 添加分享次数 */
    @Multipart
    @POST("/forum-v2/status/shareStatistics")
    MainThreadObservable<BaseBean> shareStatistics(@Part("targetId") String targetId,
                                                   @Part("shareType")int shareType);

}
