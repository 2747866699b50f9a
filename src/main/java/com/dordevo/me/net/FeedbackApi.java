/*
 * Declares the feedback endpoints: a paged feedback list keyed by sinceId and pageSize, and a call
 * that marks every feedback reply read.
 */
package com.dordevo.me.net;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.usercenter.MefeedbackListitemBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(3)
public interface FeedbackApi {

    /**
     * sinceId is a string while pageSize is an int, and both go out as multipart parts.
     */
    @Multipart
    @POST("/feedback/list")
    MainThreadObservable<Rs<MefeedbackListitemBean>> queryFeedbackList(@Part("sinceId") String sinceId,
                                                                                     @Part("pageSize") int pageSize);
    @POST("/feedback/reply/readAll")
    MainThreadObservable<Rs<BaseBean>> markAllFeedbackRead();
}
