/*
 * Takes a web page's share settings, then runs the share that the user picks from the custom menu.
 * onCustomShare and showShareDialog only copy their arguments into fields, and onHstShare and
 * onShare read those fields later, so both need to run first; the values stay until they are next
 * overwritten. onHstShare either reposts a status that it fetches by id or builds an in-app
 * article card. onShare builds a tracked link and sends it through ShareManager as a mini-program,
 * text-plus-image or web-page share. shareListener turns share outcomes into mission-point
 * requests and awards and posts a ShareResult on the EventBus.
 */
package com.draledor.stock.weibo.web

import analytics.events.AppShareTracker
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.bitmap.BitmapUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.share_business.helper.ShareLinkHelper
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils.isNonBlank
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.H5ShareBean
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.ui.share.entity.ShareResult
import com.draledor.stock.ui.webview.extra.IWebCustomShareCallback
import com.draledor.stock.weibo.bean.CmsArticle
import com.draledor.stock.weibo.bean.ShareCardContentBean
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.WeiboConfig
import forum.ForumApi
import app.json.JsonUtils2
import app.log.Logger
import net.valnelor.JsonResponseCallback
import org.greenrobot.eventbus.EventBus
import router.ProviderHub
import share.ShareActionListener
import share.ShareKeyCallback
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Registered with ARouter under the path so it can be looked up at runtime; since everything it
 * needs lives in mutable fields, one instance serves one page's share flow at a time.
 */
@Route(path = "/community/web_custom_share_callback")
class CustomMenuShareCallback : IWebCustomShareCallback {

    /**
     * h5 分享信息
     */
    private var h5ShareBean: H5ShareBean? = null

    /**
     * 网页信息
     */
    private var webPageInfo: WebPageInfo? = null

    private var activity: Activity? = null

    /**
     * stockInfo
     */
    private var stockInfo: String? = null

    /**
     * 分享链接
     */
    private var shareUrl: String? = null

    /**
     * 是否有任务
     */
    private var withMissionPoint: Boolean = false

    /**
     * 任务id
     */
    private var missionPointId: String? = null

    /**
     * Does nothing: the context is not kept, and the activity comes from showShareDialog instead.
     */
    override fun init(context: Context) {

    }

    /**
     * h5ShareBean is read only by onHstShare, while webPageInfo drives every share path, tracking
     * included.
     */
    override fun onCustomShare(h5ShareBean: H5ShareBean?, webPageInfo: WebPageInfo?) {
        this.h5ShareBean = h5ShareBean
        this.webPageInfo = webPageInfo
    }

    /**
     * Shows nothing itself; withMissionPoint and missionPointId later choose which callback each
     * ShareManager call gets and whether a mission is awarded.
     */
    override fun showShareDialog(activity: Activity?, url: String?, stockInfo: String?, withMissionPoint: Boolean, missionPointId: String?) {
        this.activity = activity
        this.stockInfo = stockInfo
        shareUrl = url
        this.withMissionPoint = withMissionPoint
        this.missionPointId = missionPointId
    }

    /**
     * 本站分享
     */
    override fun onHstShare() {
        try {
            // hstContent ends up as the card link; later assignments replace earlier ones, so the
            // menu link beats the H5 link whenever menu share settings exist, even if the menu
            // link is null.
            var hstContent: String? = ""
            //动态类型内容当做帖子转发
            if (tryShareWeibo()) {
                hstContent = webPageInfo?.menu?.share?.title ?: ""
                trackHstShare(hstContent, "DORDEVO")
                return
            }
            val cmsArticle = CmsArticle()
            if (h5ShareBean?.share != null) {
                cmsArticle.imageUrl = h5ShareBean?.share!!.image
                cmsArticle.title = h5ShareBean?.share!!.title
                cmsArticle.des = h5ShareBean?.share!!.desc
                hstContent = h5ShareBean?.share!!.link
            }
            //内容补充
            if (webPageInfo != null && webPageInfo?.menu != null && webPageInfo?.menu!!.share != null) {
                cmsArticle.id = webPageInfo!!.menu!!.share!!.id
                if (cmsArticle.title.isNullOrEmpty()) {
                    cmsArticle.title = webPageInfo!!.menu!!.share!!.title
                }
                if (cmsArticle.imageUrl.isNullOrEmpty()) {
                    cmsArticle.imageUrl = webPageInfo!!.menu!!.share!!.image
                }
                if (cmsArticle.des.isNullOrEmpty()) {
                    cmsArticle.des = webPageInfo!!.menu!!.share!!.desc
                }
                hstContent = webPageInfo!!.menu!!.share!!.link
            }
            // A null or empty link falls back to the URL passed to showShareDialog.
            cmsArticle.url = when {
                hstContent.isNullOrEmpty() -> shareUrl
                else -> hstContent
            }
            val shareCardContentBean = ShareCardContentBean()
            shareCardContentBean.title = cmsArticle.title
            shareCardContentBean.img = cmsArticle.imageUrl
            shareCardContentBean.desc = cmsArticle.des
            val shareHstInfo = ShareHstInfo().apply {
                setShareCardContentBean(shareCardContentBean)
                setCmsArticle(cmsArticle)
                redirectType = 1
                // The card's redirectValue carries the whole article serialized as JSON, alongside
                // the typed article set above.
                redirectValue = FastJsonInstrumentation.toJSONString(cmsArticle)
                // Only the id "51" is kept off the card; any other value, null included, is
                // copied.
                if ("51" != this@CustomMenuShareCallback.missionPointId) {
                    this.missionPointId = this@CustomMenuShareCallback.missionPointId
                }
            }
            ProviderHub.getPostProvider().shareHstInfo(activity, FastJsonInstrumentation.toJSONString(shareHstInfo))
            reportTrackData(webPageInfo, ShareChannel.DORDEVO)
        } catch (e: Exception) {
            // Any exception here is only logged, so the user gets no message and no tracking is
            // sent.
            Logger.error(CustomMenuShareCallback::class.simpleName, e.message)
        }
    }

    /**
     * 分享链接
     */
    override fun onShare(channel: ShareChannel) {
        // Without menu share settings nothing happens, not even tracking.
        val share = webPageInfo?.menu?.share ?: return
        val link = if (isNonBlank(share.link)) {
            share.link
        } else {
            shareUrl
        }
        // A null isCMSShare counts as true, which picks the article form code.
        val shareLink = buildShareLink(webPageInfo?.isCMSShare ?: true, link ?: "")
        // 当前微信开关是开，是微信Channel
        // 判断一下小程序开关状态，是否显示小程序
        if (channel == ShareChannel.WEIXIN
            && AppConfigBean.getConfig() != null
            && AppConfigBean.getConfig().switches != null
            && AppConfigBean.getConfig().switches.isMiniProgramShareOn) {
            if (share.shareMiniApp) {
                shareMiniProgram(channel, shareLink)
            }
        }

        // SINA and TWITTER get plain text with the link appended plus an image; every other
        // channel gets a link card.
        if (channel == ShareChannel.SINA || channel == ShareChannel.TWITTER) {
            shareAsText(channel, shareLink)
        } else {
            shareWebPage(channel, shareLink)
        }
        reportTrackData(webPageInfo, channel)
    }

    /**
     * The same URL is passed with one of two form codes, chosen only by isCMSShare.
     */
    private fun buildShareLink(isCMSShare: Boolean, url: String): String {
        return if (isCMSShare) {
            ShareLinkHelper.getOneLinkFormCode(url, "ARTICLE")
        } else {
            ShareLinkHelper.getOneLinkFormCode(url, "DYNAMIC_DETAILS")
        }
    }

    /**
     * Reports only when trackData_V2_4_200 is present; the first topic label is sent as the tag,
     * or empty when there are none.
     */
    private fun reportTrackData(webPageInfo: WebPageInfo?, channel: ShareChannel) {
        webPageInfo?.menu?.share?.exts?.trackData_V2_4_200?.let {
            val otherInfo = ""
            val firstTagName = if (it.topicLabels.isNullOrEmpty()) "" else it.topicLabels[0]

            val prebackType = ""
            val subType = ""

            CommunityGrowingioManager.trackPostShare(
                it.contentId,
                it.contentName,
                prebackType,
                subType,
                firstTagName,
                channel,
                otherInfo)

            val shareChannelName = ProviderHub.getWeiboHelper().getShareText(channel)

            NewsSensorManager.newsInteraction("", "", it.contentId, it.contentName, "", shareChannelName)
        }
    }

    /**
     * Returns a blank instance; none of the stored fields are copied.
     */
    override fun clone(): IWebCustomShareCallback {
        return CustomMenuShareCallback()
    }

    //region 内部方法 start ...
    private val shareListener: ShareActionListener = object : ShareActionListener {
        // With mission points on, the mission request takes the place of the cancel toast.
        override fun onCancel(channel: ShareChannel) {
            if (withMissionPoint) {
                requestShareMission()
            } else {
                ToastUtil.showShortToast(R.string.share_canceled)
            }
            // A non-blank mission id is also checked for an award on cancel and on error, not only
            // on success.
            if (isNonBlank(missionPointId)) {
                handleChannelCallback(channel)
            }
        }

        override fun onSuccess(channel: ShareChannel) {
            if (withMissionPoint) {
                requestShareMission()
            }
            if (isNonBlank(missionPointId)) {
                handleChannelCallback(channel)
            }
            // A ShareResult is posted only on success; each channel listed below gets its own
            // position code, and other channels leave position unset.
            val result = ShareResult().apply {
                this.channel = channel
                success = true
                operation = "3"
            }
            when (channel) {
                ShareChannel.SINA -> {
                    result.position = "1001"
                }
                ShareChannel.WEIXIN -> {
                    result.position = "1002"
                }
                ShareChannel.WEIXIN_CIRCLE -> {
                    result.position = "1003"
                }
                ShareChannel.QQ -> {
                    result.position = "1004"
                }
                ShareChannel.FACEBOOK -> {
                    result.position = "1005"
                }
                ShareChannel.TWITTER -> {
                    result.position = "1006"
                }
                ShareChannel.DORDEVO -> {
                    result.position = "1007"
                }
                else -> {}
            }
            EventBus.getDefault().post(result)
        }

        override fun onError(channel: ShareChannel, throwable: Throwable) {
            if (withMissionPoint) {
                requestShareMission()
            } else {
                ToastUtil.showShortToast(R.string.share_failed)
            }
            if (isNonBlank(missionPointId)) {
                handleChannelCallback(channel)
            }
        }
    }

    /**
     * 处理不同渠道分享后回调
     */
    private fun handleChannelCallback(channel: ShareChannel) {
        // For id "51" the award depends on language: with Simplified Chinese only WEIXIN or
        // WEIXIN_CIRCLE qualify, otherwise only FACEBOOK or TWITTER; any other non-blank id is
        // awarded on every channel.
        if ("51" == missionPointId) {
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                if (ShareChannel.WEIXIN == channel || ShareChannel.WEIXIN_CIRCLE == channel) {
                    awardShareMission()
                }
            } else {
                if (ShareChannel.FACEBOOK == channel || ShareChannel.TWITTER == channel) {
                    awardShareMission()
                }
            }
        } else {
            awardShareMission()
        }
    }

    /**
     * 完成分享状态的任务
     */
    private fun awardShareMission() {
        // A null id becomes an empty string, though the listener only gets here with a non-blank
        // id.
        MissionPointProvider(activity)
            .getMissionPointById(missionPointId ?: "", true)
    }

    /**
     * 判断是否开启任务
     */
    private fun requestShareMission() {
        // The returned point count is ignored; the call is made only for its side effects in the
        // provider.
        MissionPointProvider(activity)
            .getMissionPoint("point_type_share", true, object : MissionPointProvider.PointCallback {
                override fun onPoint(point: Int) {}
            })
    }

    /**
     * 针对文章链接，进行分享
     */
    private fun shareWebPage(channel: ShareChannel, link: String) {
        val share = webPageInfo?.menu?.share

        // A blank title becomes two spaces instead of an empty string.
        var title =
            if (isNonBlank(share?.title)) (share?.title ?: "") else "  "

        // The description falls back to the title when blank; in WeChat Moments description mode
        // the desc becomes the title, with the same two-space fallback.
        val description: String?
        if (channel == ShareChannel.WEIXIN_CIRCLE) {
            if (share?.wxTimelineDescMode == true) {
                // 朋友圈描述模式：用描述作为标题，不传描述
                title = if (isNonBlank(share.desc)) share.desc else "  "
                description = null
            } else {
                description =
                    if (isNonBlank(share?.desc)) share?.desc else share?.title
            }
        } else {
            description =
                if (isNonBlank(share?.desc)) share?.desc else share?.title
        }
        // A remote image URL is used when present; otherwise the bundled share logo is used.
        val content = if (isNonBlank(share?.image)) {
            ShareContent((share?.image ?: ""))
        } else {
            ShareContent(R.drawable.icon_share_logo)
        }
        ShareManager.shareBitmapLinkRequest(
            activity, channel, content, link, title, description, shareListener)
    }

    private fun trackHstShare(content: String?, channelName: String) {
        AppShareTracker.trackAppShareClick(content, null, null, null, channelName, "")
    }

    /**
     * 微信小程序分享
     */
    private fun shareMiniProgram(shareChannel: ShareChannel, link: String) {
        // With no activity, no mini-program share is sent.
        val act = activity ?: return
        val shareTitle = webPageInfo?.menu?.share?.title
        val shareDescription = webPageInfo?.menu?.share?.desc

        val userName = WeiboConfig.officialAccountId
        var path = ""

        // True only when an image URL exists and does not contain the default image name; a null
        // image gives false.
        val isChangeContent = webPageInfo?.menu?.share?.image?.run {
            !contains("share_default.png")
        } ?: false

        //urlObjectsDisplayType 为 9 时，path为动态详情页面
        val isNewCompression = webPageInfo?.menu?.share?.urlObjectsDisplayType == 9
        if (isNewCompression) {
            val statusId = webPageInfo?.weiboCommentPanel?.statusId
            path = "/pages/status-detail/status-detail?id=$statusId"
        } else {
            val encodeUrl: String = try {
                URLEncoder.encode(link, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                link
            }
            path = "/pages/web-view/web-view?h5url=$encodeUrl"//小程序h5链接地址
            Logger.debug("umMin", "umMin---path----$path")
        }

        // The bundled background is the default and is replaced only when a custom image is
        // present.
        var shareContent = ShareContent(R.drawable.wb_share_mini_weicat_bg_for_cms)
        if (isChangeContent) {
            shareContent = if (isNonBlank(webPageInfo?.menu?.share?.image)) {
                ShareContent(webPageInfo?.menu?.share?.image)
            } else {
                ShareContent(R.drawable.wb_share_mini_weicat_bg_for_cms)
            }

            // Callback order, repeated in all three branches: withMissionPoint gives an empty
            // ShareKeyCallback, otherwise a non-blank id gives one carrying that id, otherwise no
            // callback at all.
            if (withMissionPoint) {
                ShareManager.shareContentWithCallback(activity, shareChannel, link, shareContent, shareTitle, shareDescription, path, userName, ShareKeyCallback())

            } else if (isNonBlank(missionPointId)) {
                ShareManager.shareContentWithCallback(act, shareChannel, link, shareContent, shareTitle, shareDescription, path, userName, ShareKeyCallback(missionPointId))

            } else {
                ShareManager.shareContent(activity, shareChannel, link, shareContent, shareTitle, shareDescription, path, userName)
            }
        } else {
            // With the default image, a web-view path shares the bundled background, while a
            // status-detail path first renders an avatar card.
            if (!isNewCompression) {
                if (withMissionPoint) {
                    ShareManager.shareContentWithCallback(activity, shareChannel, link, shareContent, shareTitle, shareDescription, path, userName, ShareKeyCallback())

                } else if (isNonBlank(missionPointId)) {
                    ShareManager.shareContentWithCallback(act, shareChannel, link, shareContent, shareTitle, shareDescription, path, userName, ShareKeyCallback(missionPointId))

                } else {
                    ShareManager.shareContent(activity, shareChannel, link, shareContent, shareTitle, shareDescription, path, userName)
                }
            } else {
                // The card view is inflated without a parent, and the avatar is loaded
                // circle-cropped by Glide, with a user-default icon for a blank URL.
                val inflate = LayoutInflater.from(activity).inflate(R.layout.wb_share_mini_weicat, null)
                val profileImage = inflate.findViewById<ImageView>(R.id.share_profile_img)
                val userImage = webPageInfo?.menu?.share?.iconImage
                val currentActivity = activity
                if (currentActivity != null) {
                    Glide.with(currentActivity)
                        .load(if (!isNonBlank(userImage)) R.drawable.weibo_content_user_default_icon else userImage)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.drawable.weibo_content_user_default_icon)
                        .error(R.drawable.weibo_content_user_default_icon)
                        .into(object : SimpleTarget<Drawable>() {
                            // The share is sent only from inside this callback, so it happens
                            // after shareMiniProgram has already returned.
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // 需要设置图片
                                profileImage.setImageDrawable(resource)
                                // The card is measured at exactly 210dp wide with unspecified
                                // height before it is converted to a bitmap.
                                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dpToPxInt(210), View.MeasureSpec.EXACTLY)
                                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dpToPxInt(168), View.MeasureSpec.UNSPECIFIED)
                                //测量视图是获取视图的高宽
                                inflate.measure(widthMeasureSpec, heightMeasureSpec)
                                val shareBitmap: Bitmap = BitmapUtils.viewToBitmap(inflate, true)
                                val shareContentNew = ShareContent(shareBitmap)

                                if (withMissionPoint) {
                                    ShareManager.shareContentWithCallback(activity, shareChannel, link, shareContentNew, shareTitle,
                                        shareDescription, path, userName, ShareKeyCallback())
                                } else if (isNonBlank(missionPointId)) {
                                    ShareManager.shareContentWithCallback(activity, shareChannel, link, shareContentNew, shareTitle,
                                        shareDescription, path, userName, ShareKeyCallback(missionPointId))
                                } else {
                                    ShareManager.shareContent(activity, shareChannel, link, shareContentNew, shareTitle,
                                        shareDescription, path, userName)
                                }
                            }

                            // The error drawable is used as the avatar so that the share still
                            // goes out.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                errorDrawable?.let { onResourceReady(it, null) }
                            }
                        })
                }
            }
        }
    }

    /**
     * 文字加图片分享
     */
    private fun shareAsText(channel: ShareChannel, link: String) {
        // The text is the optional stockInfo (SINA only), then desc or else title, then the link;
        // SINA adds a trailing space, e.g. "X " + "D" + "L" gives "X DL ".
        var shareImageContent = ShareContent(R.drawable.share_default_img)
        val shareImgText = StringBuilder()
        val share = webPageInfo?.menu?.share

        if (isNonBlank(share?.image)) shareImageContent = ShareContent(share?.image)

        if (channel == ShareChannel.SINA) {
            if (isNonBlank(stockInfo)) {
                shareImgText.append(stockInfo)
            }
            if (isNonBlank(share?.desc)) {
                shareImgText.append(share?.desc).append(link).append("").append(" ")
            } else {
                shareImgText.append(share?.title).append(link).append("").append(" ")
            }
        } else {
            if (isNonBlank(share?.desc)) {
                shareImgText.append(share?.desc).append(link)
            } else {
                shareImgText.append(share?.title).append(link)
            }
        }
        if (withMissionPoint) {
            ShareManager.shareImageRequest(activity, channel, shareImageContent, shareImgText.toString(), ShareKeyCallback())
        } else if (isNonBlank(missionPointId) && (missionPointId != "51")) {
            ShareManager.shareImageRequest(activity, channel, shareImageContent, shareImgText.toString(), ShareKeyCallback(missionPointId))
        } else {
            ShareManager.shareImageRequest(activity, channel, shareImageContent, shareImgText.toString(), shareListener)
        }
    }

    /**
     * A null id is a no-op; otherwise the status is loaded asynchronously and reposted through the
     * post provider.
     */
    private fun fetchWeiboStatus(weiboID: String?) {
        if (weiboID == null) {
            return
        }
        ForumApi.loadStatusById(weiboID,
            null,
            object : JsonResponseCallback<Status?>() {
                // Every failure shows the share-failed toast; a null result is routed here as
                // well.
                override fun logError(errorCode: String, msg: String, e: Exception?) {
                    super.logError(errorCode, msg, e)
                    ToastUtil.showShortToast(R.string.share_failed)
                }

                override fun onResult(bean: Status?) {
                    if (bean == null) {
                        logError("", "", java.lang.Exception())
                        return
                    }
                    val postProvider = ProviderHub.getPostProvider()
                    postProvider.shareStatus(activity,
                        JsonUtils2.toJsonString(bean),
                        null,
                        "",
                        -1)
                }
            })
    }

    /**
     * 处理转发微博
     *
     * @return 是否处理了转发微博
     */
    private fun tryShareWeibo(): Boolean {
        // True only for the two status types with a non-empty weiboID; true means the fetch has
        // started, not that the repost succeeded.
        if (webPageInfo == null) {
            return false
        }
        val isStatus = "SNS_STATUS_LONG" == webPageInfo?.type ||
            "SNS_STATUS_FORUM" == webPageInfo?.type
        if (!isStatus) {
            return false
        }
        return if (TextUtils.isEmpty(webPageInfo?.weiboID)) {
            false
        } else {
            fetchWeiboStatus(webPageInfo?.weiboID)
            true
        }
    }
    //endregion 内部方法 stop...
}
