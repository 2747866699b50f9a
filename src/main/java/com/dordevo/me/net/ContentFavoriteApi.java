/*
 * Declares two Retrofit POST endpoints: one removes a favorited content item by its id and type,
 * the other fetches the service adviser bean with no parameters.
 */
package com.dordevo.me.net;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.usercenter.ServiceAdviserBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(5)
public interface ContentFavoriteApi {
    @Multipart
    @POST("/cms/content/contentFavorite/delete")
    MainThreadObservable<Rs<BaseBean>> deleteContentFavorite(@Part("contentId") String contentId,
                                                                        @Part("contentType") String contentType);


    @POST("/cms/ae/user/showAe")
    MainThreadObservable<Rs<ServiceAdviserBean>> showAdviser();
}
