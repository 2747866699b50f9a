/*
 * Turns community data into fixed Chinese label strings: post status, share channel, the page
 * class a user came from, and user type. It keeps no state. Each lookup is a plain when over a
 * field or constant, and a null input falls through to that method's default label. getSourcePage
 * is the one method that reaches outside the object. On every call it asks ProviderHub for the
 * current community provider and compares against the classes the provider returns.
 */
package com.dordevo.platformcomm.gio

import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.router.constant.CommunityClass
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.weibo.api.bean.ForumUser
import router.ProviderHub

object CommunitySensorHelper {

    /** Callers reach this object as `CommunitySensorHelper.instance`. */
    val instance: CommunitySensorHelper get() = this

    //是否热帖标签
    fun getContentType(mPostData: Status?): String {
        // A null post or a null isHot flag gives 未推荐, the same as false; only an explicit true
        // gives 已推荐.
        return if (mPostData?.isHot == true) "已推荐" else "未推荐"
    }

    fun getPostSuccessType(mPostData: Status?): String {
        // A null post or an unknown display type falls to 其他. In branch 9, mPostData can be read
        // without a safe call, because a match on 9 means the post was non-null.
        return when (mPostData?.urlObjectsDisplayType) {
            0 -> "短帖"
            1 -> "视频"
            2 -> "头条文章"
            3 -> "图片"
            4 -> "个股卡片"
            5 -> "话题卡片"
            6 -> "资讯文章"
            7 -> "投票卡"
            8 -> "猜涨跌"
            9 -> {
                if (mPostData.isDeepShareFeed) {
                    "交易笔记"
                } else {
                    "专栏贴"
                }
            }
            10 -> "分享帖"
            11 -> "直播"
            12 -> "新视频帖子"
            13 -> "实盘分享帖子"
            else -> {
                "其他"
            }
        }
    }

    fun getPostType(mPostData: Status?): String {
        // This is a coarser grouping than getPostSuccessType. Only 0, 7, 8, 9 and 12 get their own
        // label. Type 12 and a video feed under type 9 both give 视频贴.
        return when (mPostData?.urlObjectsDisplayType) {
            0 -> "短贴"
            9 -> {
                when {
                    // The order of checks matters: a type 9 post that is both a column and a video
                    // is labelled 专栏.
                    mPostData.isSpecialColumn -> "专栏"
                    mPostData.isVideoFeed -> "视频贴"
                    else -> "长文"
                }
            }
            7 -> "投票"
            8 -> "猜涨跌"
            12 -> "视频贴"
            else -> {
                "其他"
            }
        }
    }


    fun getShareChannel(channel: ShareChannel): String {
        // QQ, SINA and MORE are grouped as 其他. Any channel not listed gives an empty string,
        // unlike the 其他 fallback used by the other methods.
        return when (channel) {
            ShareChannel.DORDEVO -> "示例论坛"
            ShareChannel.WEIXIN_CIRCLE -> "朋友圈"
            ShareChannel.WEIXIN -> "微信好友"
            ShareChannel.WHATSAPP -> "whatsapp"
            ShareChannel.TWITTER -> "twitter"
            ShareChannel.FACEBOOK -> "Facebook"
            ShareChannel.QQ, ShareChannel.SINA, ShareChannel.MORE -> "其他"
            else -> ""
        }
    }


    fun getSourcePage(cls: Class<*>?): String {
        if (cls == null) {
            return ""
        }
        val communityProvider = ProviderHub.getCommunityProvider()
        // Each branch compares cls with a class the provider returns, and the first match wins.
        // LIVE_DETAIL is looked up as an activity class; the other keys are fragment classes.
        return when (cls) {
            communityProvider.getFragmentClass(CommunityClass.FOCUS_VISITOR),
            communityProvider.getFragmentClass(CommunityClass.FOCUS_ATTENTION) -> "关注"
            communityProvider.getFragmentClass(CommunityClass.SOCIAL_RECOMMEND_FEED) -> "推荐"
            communityProvider.getFragmentClass(CommunityClass.STOCK_DISCUSS) -> "个股讨论"
            communityProvider.getActivityClass(CommunityClass.LIVE_DETAIL) -> "直播"
            communityProvider.getFragmentClass(CommunityClass.HOMEPAGE_ALL),
            communityProvider.getFragmentClass(CommunityClass.HOMEPAGE_COLUMN),
            communityProvider.getFragmentClass(CommunityClass.HOMEPAGE_LIVE) -> "用户主页"
            else -> "其他"
        }
    }

    fun getUserType(mUser: ForumUser?): String {
        // Only userType values 1 to 4 get their own label. A null user, a null type or any other
        // number gives 普通用户.
        return when (mUser?.userType) {
            1 -> "官号"
            2 -> "大V"
            3 -> "媒体号"
            4 -> "企业号"
            else -> "普通用户"
        }
    }
}
