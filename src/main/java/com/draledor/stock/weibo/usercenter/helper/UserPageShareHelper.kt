/*
 * Builds profile shares for a ForumUser in two ways. onHstShare packs the user's name,
 * description, avatar and id into a ShareHstInfo and posts it through WeiboLauncher.
 * performCommonShare builds a profile link from the H5 config prefix and the user id. For WeChat,
 * when the mini-program switch is on, it inflates a card layout and loads the avatar into it
 * through ShareImageTarget. That target does the actual share once the image is ready. Every other
 * case shares the avatar and link directly through ShareManager.
 */
package com.draledor.stock.weibo.usercenter.helper

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dordevo.community.R
import com.dordevo.share_business.helper.ShareLinkHelper
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.bean.HomePageContentBean
import com.draledor.stock.weibo.bean.ShareCardContentBean
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.UserHomeBean
import com.draledor.stock.weibo.common.WeiboLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object UserPageShareHelper {
    fun onHstShare(activity: Activity, item: ForumUser?) {
        // A null user makes the call do nothing, so nothing is posted.
        if (null == item) {
            return
        }
        val infoBean = ShareHstInfo()
        val cardContentBean = ShareCardContentBean()
        cardContentBean.desc = item.description
        cardContentBean.title = item.screenName
        cardContentBean.img = item.avatarLarge
        // Only uid and screenName are set on this bean, and it is later serialised as the redirect
        // value. The same uid becomes the last argument of the homepage content bean.
        val userHomeBean = UserHomeBean()
        userHomeBean.uid = item.id
        val id = userHomeBean.uid
        val screenName = item.screenName
        userHomeBean.screenName = screenName
        val homePageContentBean = HomePageContentBean(
            screenName,
            item.description,
            item.avatarLarge,
            "homepage",
            item.authInfo,
            screenName,
            "homepage",
            id
        )
        infoBean.setShareCardContentBean(cardContentBean)
        infoBean.setUserHomeBean(userHomeBean)
        infoBean.setForumUserId(item.id)
        infoBean.setHomePageContentBean(homePageContentBean)
        infoBean.setRedirectType(42)
        // The redirect value is the JSON form of userHomeBean, so it holds only the uid and screen
        // name set above.
        infoBean.setRedirectValue(FastJsonInstrumentation.toJSONString(userHomeBean))
        WeiboLauncher.postShareHstInfo(activity, infoBean)
    }

    fun performCommonShare(activity: Activity?, channel: ShareChannel, item: ForumUser?) {
        // The method returns silently when there is no activity or no H5 config. Without the H5
        // config there is no prefix to build the link from.
        if (activity == null || AppConfigBean.getH5Url() == null) {
            return
        }
        // A missing or empty user id would give a link with no user in it, so the share is
        // dropped.
        if (item == null || TextUtils.isEmpty(item.id)) {
            return
        }
        // The link is the snsPersonPageShare prefix with the user id appended directly, with no
        // separator added. It is then passed through ShareLinkHelper before use.
        var url = "${AppConfigBean.getH5Url().snsPersonPageShare}${item.id}"
        url = ShareLinkHelper.getOneLinkFormOther(url)
        // The mini-program card is used only for WeChat with the switch present and on. A null
        // config or null switches falls through to the plain link share.
        if (channel == ShareChannel.WEIXIN && AppConfigBean.getConfig() != null && AppConfigBean.getConfig().switches != null &&
            AppConfigBean.getConfig().switches.isMiniProgramShareOn
        ) {
            // The view is inflated with a null parent and never attached. ShareImageTarget
            // measures and renders it itself.
            val successBitmap = XMLParseInstrumentation.inflate(
                LayoutInflater.from(activity),
                R.layout.wb_share_mini_weicat,
                null
            )
            val imgProfile = successBitmap.findViewById<ImageView>(R.id.share_profile_img)
            // A blank avatar URL loads the default icon resource instead. The error drawable is
            // set so that ShareImageTarget.onLoadFailed still has an image and the share is not
            // lost.
            Glide.with(activity)
                .load(
                    if (TextFormatUtils.isNonBlank(item.avatarLarge)) item.avatarLarge else R.drawable.weibo_content_user_default_icon
                ).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.weibo_content_user_default_icon)
                .error(R.drawable.weibo_content_user_default_icon)
                .into(ShareImageTarget(imgProfile, successBitmap, item, activity, channel, url))
        } else {
            // The avatar URL is shared when it is non-blank; otherwise the default user icon
            // resource is shared.
            ShareManager.shareBitmapLinkRequest(
                activity, channel,
                if (TextFormatUtils.isNonBlank(item.avatarLarge)) ShareContent(item.avatarLarge) else ShareContent(R.drawable.wb_user_icon_default),
                url,
                item.screenName, item.description,
                null
            )
        }
    }
}
