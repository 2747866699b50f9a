/*
 * Declares forum endpoints used by the newsletter: batch like counts for several ids sent together
 * in one `ids` string, returned as a bare `WeiboCommentListBean`, and another user's profile
 * looked up by `uid`, returned `Rs`-wrapped.
 */
package com.dordevo.newsletter.wholeweek

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.weibo.api.bean.ForumUser

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Uses `BizLine` 4, unlike the newsletter info interface, which uses 5.
 */
@BizLine(4)
interface NewsLetterSocialApi {

    /**
     * 批量点赞数接口
     */
    @POST("/forum/status/countSupportTouristr")
    @Multipart
    fun countWeiboIds(
        @Part("ids") ids: String): MainThreadObservable<WeiboCommentListBean>


    /**
     * 根据uid查询用户信息
     */
    @POST("/forum-v2/user/showOther")
    @Multipart
    fun getOtherUserInfoById(
        @Part("uid") uid: String?): MainThreadObservable<Rs<ForumUser>>

}
