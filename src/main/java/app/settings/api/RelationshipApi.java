package app.settings.api;

import com.dordevo.settings.bean.PullBlackBean;
import com.dordevo.settings.bean.RsLimitListBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 拉黑
 */
@BizLine(4)
public interface RelationshipApi {

    /**
     * 取消限制
     */
    @POST("/forum-v2/user/limit/cancel")
    @Multipart
    public MainThreadObservable<Rs<PullBlackBean>> limitCancel(@Part("uid") String subUid, @Part("type") int limitType);


    /**
     * 受限列表
     */
    @POST("/forum-v2/user/limit/relationship/list")
    @Multipart
    MainThreadObservable<Rs<RsLimitListBean>> queryRelationshipList(@Part("uid") String uid ,@Part("type") int type, @Part("cursor") String cursor, @Part("limit") int limit);
}
