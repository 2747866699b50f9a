/*
 * Declares the profile-editing endpoints: updating the screen name and description, setting a
 * default profile picture, listing default pictures and screen names, and deleting a status
 * favorite. Each returns an Rs-wrapped bean observable.
 */
package com.dordevo.me.net;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.usercenter.UpdateProfileResp;
import com.draledor.stock.bean.usercenter.UserDefaultIconBean;
import com.draledor.stock.bean.usercenter.UserDefaultNameBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(4)
public interface UserProfileApi {

    /**
     * The name and the description go in one request as two parts.
     */
    @Multipart
    @POST("/forum-v2/user/update/screenNameOrDesc")
    MainThreadObservable<Rs<UpdateProfileResp>> updateScreenNameOrDesc(@Part("screenName") String screenName,
                                                                                    @Part("description") String description);
    /**
     * The part name defaluePicId is the form field the server receives, so it must stay spelled
     * exactly as written here.
     */
    @Multipart
    @POST("/forum-v2/user/update/profile")
    MainThreadObservable<Rs<UpdateProfileResp>> updateProfilePic(@Part("defaluePicId") String defaluePicId);

    @POST("/forum-v2/user/default/profile-pic/list")
    MainThreadObservable<Rs<UserDefaultIconBean>> listDefaultProfilePics();

    @Multipart
    @POST("/forum-v2/user/default/screen-name/list")
    MainThreadObservable<Rs<UserDefaultNameBean>> listDefaultScreenNames(@Part("limit") int limit);

    /**
     * Unlike ContentFavoriteApi.deleteContentFavorite, this takes only contentId and posts to the
     * forum status path.
     */
    @Multipart
    @POST("/forum-v2/status/favorite/delete")
    MainThreadObservable<Rs<BaseBean>> deleteFavorite(@Part("contentId") String contentId);
}
