/*
 * Turns share requests, given as JSON objects or an H5ShareBean, into a share on one ShareChannel.
 * Each request takes one of three paths: a link share through ShareManager, an image share where
 * the picture is stacked with an inflated logo footer and a centered watermark, or a post to the
 * DORDEVO channel, built as a ShareHstInfo, serialized with Gson and handed to the post provider.
 * Channel names such as "WEIXIN" are matched to ShareChannel values, and an unmatched name shares
 * nothing. Link shares report back through ShareCallback, which posts a ShareResult on the
 * EventBus and can report the share mission. The public entry points catch every exception and
 * either print it or show its simple class name as a toast.
 */
package com.draledor.stock.plugin.share

import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.R
import com.dordevo.platformcomm.platform.OneWeekNewsShareCreator
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.H5ShareBean
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.CommonImageUtils
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.core.ShareWithMarkDialogFragment
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.ui.share.entity.ShareResult
import com.draledor.stock.ui.share.util.ShareBitmapUtil
import com.draledor.stock.weibo.bean.CmsArticle
import com.draledor.stock.weibo.bean.ShareCardContentBean
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.TopicHomeBean

import app.bitmap.BitmapUtils
import app.json.GsonUtils
import app.providers.ProvidersFacade
import analytics.events.AppShareTracker
import router.ProviderHub
import qrcode.QrCodeInfo

import share.ShareActionListener

import org.greenrobot.eventbus.EventBus

/**
 * Helper class for quick share.
 *
 * Support for share to WEIXIN, WEIXIN_CIRCLE, QQ, FACEBOOK, WHATSAPP, SINA, TWITTER, DORDEVO.
 */
@Instrumented
class QuickShareHelper(private val activity: Activity) {
    /**
     * 友情分享只上报分享任务，不做其他处理
     */
    private fun reportShareMission() {
        // Builds the provider on the helper's activity; in this class it is called only from
        // rewardShareMission.
        val missionPointProvider = MissionPointProvider(this.activity)
        missionPointProvider.getMissionPointById("51", true)
    }

    private fun shareToChannel(shareBean: H5ShareBean, channel: ShareChannel, isNeedTaskReward: Boolean) {
        // If the channel is unavailable, the user gets a toast and nothing is shared or built.
        if (!ShareManager.isChannelAvailable(this.activity, channel)) {
            ToastUtil.showShortToast(R.string.uninstalled_application)
            return
        }
        // DORDEVO shares go to onHstShare as an in-app post. Every other channel goes through
        // shareLink with false as the reward flag, so that ShareCallback reports no mission.
        if (channel == ShareChannel.DORDEVO) {
            onHstShare(shareBean, isNeedTaskReward)
        } else {
            shareLink(shareBean, channel, false)
        }
    }

    private fun shareToDordevo(activity: Activity, creator: Bitmap) {
        // The null second argument means no placeholder text, unlike buildHstShareInfo, which
        // passes the annual bill text.
        val hstInfo: ShareHstInfo = ShareHelper.createShareInfo(creator, null)
        val hstInfoJson = GsonUtils.toJson(hstInfo)
        ProviderHub.getPostProvider().shareHstInfo(activity, hstInfoJson)
    }

    /**
     * 分享图片
     *
     * @param creator
     * @param channel
     */
    private fun shareImage(creator: Bitmap, channel: ShareChannel) {
        // This availability check runs before inflateLogoAndShare, so no footer is inflated and no
        // bitmap is composed for a channel that can't be used.
        if (!ShareManager.isChannelAvailable(this.activity, channel)) {
            ToastUtil.showShortToast(R.string.uninstalled_application)
            return
        }
        inflateLogoAndShare(creator, channel)
    }

    /**
     * 分享图片
     *
     * @param activity
     * @param creator
     * @param channel
     */
    private fun shareBitmap(activity: Activity, creator: Bitmap, channel: ShareChannel) {
        // No listener is passed here, unlike shareLink, so ShareCallback is not involved in image
        // shares.
        ShareManager.shareImage(activity, channel, creator)
    }

    private fun shareLink(bean: H5ShareBean, channel: ShareChannel, isNeedTaskReward: Boolean) {
        // The image URL goes into ShareContent, while the link, title and description are passed
        // separately to the request.
        val content = ShareContent(bean.share.image)
        ShareManager.shareBitmapLinkRequest(
            activity,
            channel,
            content,
            bean.share.link,
            bean.share.title,
            bean.share.desc,
            ShareCallback(isNeedTaskReward, this)
        )
    }

    private fun shareWithWatermark(view: View, bitmap: Bitmap, channel: ShareChannel) {
        // Sizes the footer view to the source bitmap's width before it is rendered, so the
        // rendered footer lines up with the image it is stacked under.
        BitmapUtils.layoutViewUnspecifiedHeight(view, bitmap.width, 0)
        // Puts the rendered footer below the original bitmap, with the offset argument set to 0.
        var shareImg: Bitmap? = BitmapUtils.concatVerticalOverlap(
            bitmap,
            BitmapUtils.viewToBitmap(view, true),
            0
        )
        // Decodes the watermark drawable and centers it over the combined image, so the watermark
        // covers both the content and the footer.
        shareImg = BitmapUtils.overlayCentered(
            shareImg,
            BitmapFactoryInstrumentation.decodeResource(
                view.resources,
                R.drawable.icon_stock_share_water_cover
            )
        )
        // The finished image goes either into an in-app post or to ShareManager for an external
        // channel.
        if (channel == ShareChannel.DORDEVO) {
            shareToDordevo(this.activity, shareImg!!)
        } else {
            shareBitmap(this.activity, shareImg!!, channel)
        }
    }

    private fun showShareDialog(bitmap: Bitmap?, fragment: Fragment, placeHolderText: String, topic: String) {
        // A bitmap that failed to decode or load arrives here as null, and then no dialog is shown
        // and no message appears.
        if (bitmap == null) return
        // Building the post info is deferred until the dialog asks for it, and uses whatever
        // bitmap the dialog passes in.
        val hstShareInfoProvider = ShareWithMarkDialogFragment.HstShareInfoProvider { bitmap ->
            buildHstShareInfo(placeHolderText, topic, bitmap)
        }
        // The dialog shows the image without the logo footer, with rounded corners, aligned to the
        // bottom, over a translucent window background.
        val shareFrag = ShareWithMarkDialogFragment.create(
            ShareWithMarkDialogFragment.BundleBuilder(activity)
                .bitmap(bitmap)
                .needLogo(false)
                .windowBackgroundColor(R.color.hs_translucent)
                .viewStatus(
                    ShareWithMarkDialogFragment.ImageViewStatus()
                        .showWithCorner(true).layoutGravity(Gravity.BOTTOM)
                ).build()
        )
        // The dialog's bottom bar action saves the shown bitmap to the device through
        // ShareBitmapUtils.
        shareFrag.setBottomBarCallback { ShareBitmapUtils.saveBitmap(activity, it) }
        shareFrag.setHstShareInfoProvider(hstShareInfoProvider)
        // Showing the dialog on the child fragment manager ties its lifecycle to the calling
        // fragment, not to the activity.
        shareFrag.show(fragment.childFragmentManager, "AnnualBill_Share")
    }

    private fun inflateLogoAndShare(bitmap: Bitmap, channel: ShareChannel) {
        // Inflates the footer with no parent; it is measured and rendered by hand in
        // shareWithWatermark.
        val foot = XMLParseInstrumentation.inflate(this.activity, R.layout.hs_share_logo, null)
        val qrImg = foot.findViewById<ImageView>(R.id.share_qrCode)
        val hsLogo = foot.findViewById<LinearLayout>(R.id.share_hs_logo)
        hsLogo.setBackgroundColor(ResourceUtils.getColor(R.color.hs_share_flg_bg))
        // For the variant checked here the QR code is hidden, but INVISIBLE keeps its space, so
        // the footer height does not change.
        if (AppVariantUtil.isVariant100019()) {
            qrImg.visibility = View.INVISIBLE
            shareWithWatermark(foot, bitmap, channel)
            return
        }
        // Logged-out users get the footer with the QR view left as inflated, and no QR data is
        // requested.
        if (LoginStateUtil.isTokenEmpty()) {
            shareWithWatermark(foot, bitmap, channel)
            return
        }
        // Requests article QR data at 40 dp converted to pixels. If no bitmap comes back, the
        // image view keeps its inflated state and the share still goes ahead.
        val qrCodeInfo: QrCodeInfo = ShareQRCodeHelper.createQRCodeData("ARTICLE", size = 40.dpToPxInt())
        if (qrCodeInfo.bitmap != null) {
            qrImg.setImageBitmap(qrCodeInfo.bitmap)
        }
        shareWithWatermark(foot, bitmap, channel)
    }

    /**
     * Share to http link
     *
     * @param h5ShareBean
     */
    fun onHstShare(h5ShareBean: H5ShareBean, withMissionPoint: Boolean) {
        try {
            // When the bean has no share section, the article keeps its default fields and is
            // still posted.
            val article = CmsArticle()
            if (h5ShareBean.share != null) {
                article.imageUrl = h5ShareBean.share?.image
                article.title = h5ShareBean.share?.title
                article.des = h5ShareBean.share?.desc
                article.url = h5ShareBean.share?.link
            }
            // The card content copies the title, description and image from the article, so the
            // card and the article match.
            val ele = ShareCardContentBean()
            ele.title = article.title
            ele.desc = article.des
            ele.img = article.imageUrl
            val hstInfo = ShareHstInfo()
            hstInfo.setShareCardContentBean(ele)
            hstInfo.setCmsArticle(article)
            // The redirect value is the article serialized with fastjson, while the whole info is
            // serialized with Gson below.
            hstInfo.setRedirectType(1)
            hstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(article))
            val hstInfoJson = GsonUtils.toJson(hstInfo)
            ProviderHub.getPostProvider().shareHstInfo(activity, hstInfoJson)
        } catch (ex: Exception) {
            // Failures are only printed here; the user sees no toast, unlike shareNews and
            // shareAnnualBill.
            ex.printStackTrace()
        }
    }

    /**
     * Share 7*24
     *
     * @param data
     */
    fun share724(data: JSONObject) {
        try {
            // Expects shareType plus exts.flash.content and exts.flash.time. A missing key ends in
            // an exception that is caught below.
            val shareType = data.getString("shareType")
            val exts = data.getJSONObject("exts")
            val news724 = exts.getJSONObject("flash")
            val creator = OneWeekNewsShareCreator(activity)
            creator.setContent(news724.getString("content"))
            creator.setDate(news724.getString("time"))
            // The bitmap is rendered before the type is checked, so an unknown shareType renders
            // it but shares nothing. A null bitmap makes the non-null assertion throw, which is
            // caught below.
            val bitmap = creator.createBitmap()
            when (shareType) {
                "WEIXIN" -> shareImage(bitmap!!, ShareChannel.WEIXIN)
                "WHATSAPP" -> shareImage(bitmap!!, ShareChannel.WHATSAPP)
                "WEIXIN_CIRCLE" -> shareImage(bitmap!!, ShareChannel.WEIXIN_CIRCLE)
                "FACEBOOK" -> shareImage(bitmap!!, ShareChannel.FACEBOOK)
                "TWITTER" -> shareImage(bitmap!!, ShareChannel.TWITTER)
                "QQ" -> shareImage(bitmap!!, ShareChannel.QQ)
                "SINA" -> shareImage(bitmap!!, ShareChannel.SINA)
                "DORDEVO" -> shareImage(bitmap!!, ShareChannel.DORDEVO)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 年账单分享
     */
    fun shareAnnualBill(data: JSONObject, fragment: Fragment) {
        try {
            // Topic and placeholder text stay empty strings when exts or either key is missing.
            var topic = ""
            var placeHolderText = ""
            data.getJSONObject("exts")?.let {
                topic = it.getString("topic") ?: ""
                placeHolderText = it.getString("placeholderText") ?: ""
            }
            // Without an image the user gets a toast, and the method returns before any decoding
            // or loading.
            val image: String = data.getString("image") ?: run {
                ToastUtil.showShortText("No Such Img")
                return
            }
            // Only "base64" decodes the string inline. Any other value, including a missing
            // dataType, treats image as a URL for the image loader. Both callbacks lead to
            // showShareDialog, which ignores a null bitmap.
            when (data.getString("dataType") ?: "") {
                "base64" -> {
                    ShareBitmapUtil.transformBase64ToBitmap(image) {
                        showShareDialog(it, fragment, placeHolderText, topic)
                    }
                }
                else -> {
                    ImageLoaderHolder.getLoader().loadBitmap({
                        showShareDialog(it, fragment, placeHolderText, topic)
                    }, image)
                }
            }
        } catch (ex: Exception) {
            // Errors show only the exception's simple class name, for example a
            // NullPointerException from a missing field.
            ToastUtil.showShortText(ex.javaClass.simpleName)
        }
    }

    /**
     * Common news share
     *
     * @param data
     */
    fun shareNews(data: JSONObject, withMissionPoint: Boolean) {
        try {
            val channelName = data.getString("shareType")
            val link = data.getString("link")
            // Wraps the flat JSON fields in an H5ShareBean so news shares reuse the shareToChannel
            // path.
            val shareBean = H5ShareBean()
            val share = WebPageInfo.MenuBean.ShareBean()
            shareBean.share = share
            share.link = link
            share.title = data.getString("title")
            share.desc = data.getString("desc")
            share.image = data.getString("image")
            when (channelName) {
                "WEIXIN" -> shareToChannel(shareBean, ShareChannel.WEIXIN, withMissionPoint)
                "WHATSAPP" -> shareToChannel(shareBean, ShareChannel.WHATSAPP, withMissionPoint)
                "WEIXIN_CIRCLE" -> shareToChannel(shareBean, ShareChannel.WEIXIN_CIRCLE, withMissionPoint)
                "FACEBOOK" -> shareToChannel(shareBean, ShareChannel.FACEBOOK, withMissionPoint)
                "TWITTER" -> shareToChannel(shareBean, ShareChannel.TWITTER, withMissionPoint)
                "QQ" -> shareToChannel(shareBean, ShareChannel.QQ, withMissionPoint)
                "SINA" -> shareToChannel(shareBean, ShareChannel.SINA, withMissionPoint)
                "DORDEVO" -> shareToChannel(shareBean, ShareChannel.DORDEVO, withMissionPoint)
            }
            // Tracking fires for any non-empty shareType, even one that matched no channel or
            // whose app was unavailable.
            if (channelName != null && channelName.isNotEmpty()) {
                //埋点：新闻分享
                AppShareTracker.trackAppShareClick("", appShareChannel = channelName, appShareType = "")
            }
        } catch (ex: Exception) {
            ToastUtil.showShortText(ex.javaClass.simpleName)
        }
    }

    /**
     * 分享平台处理
     */
    private class ShareCallback(private val isNeedTaskReward: Boolean, private val helper: QuickShareHelper) : ShareActionListener {
        /**
         * A cancel also reports the mission when the reward flag is set, just as success and error
         * do.
         */
        override fun onCancel(channel: ShareChannel) {
            if (isNeedTaskReward) {
                helper.rewardShareMission(channel)
            }
        }

        override fun onSuccess(channel: ShareChannel) {
            // Operation is "3" for every success. Each listed channel gets its own position code,
            // and any other channel, such as WHATSAPP, keeps "0"; for example, a QQ success is
            // posted with position "1004".
            val result = ShareResult()
            result.channel = channel
            result.success = true
            result.operation = "3"
            var position = "0"
            when (channel) {
                ShareChannel.SINA -> {
                    position = "1001"
                }
                ShareChannel.WEIXIN -> {
                    position = "1002"
                }
                ShareChannel.WEIXIN_CIRCLE -> {
                    position = "1003"
                }
                ShareChannel.QQ -> {
                    position = "1004"
                }
                ShareChannel.FACEBOOK -> {
                    position = "1005"
                }
                ShareChannel.TWITTER -> {
                    position = "1006"
                }
                ShareChannel.DORDEVO -> {
                    position = "1007"
                }
                else -> {}
            }
            result.position = position
            // Sent to the default EventBus, so any subscriber registered for ShareResult receives
            // it.
            EventBus.getDefault().post(result)
            if (isNeedTaskReward) {
                helper.rewardShareMission(channel)
            }
        }

        /**
         * The error itself is discarded, and the only possible effect is the mission report.
         */
        override fun onError(channel: ShareChannel, throwable: Throwable) {
            if (isNeedTaskReward) {
                //无论分享成功或失败，都触发任务
                helper.rewardShareMission(channel)
            }
        }
    }

    companion object {
        private fun buildHstShareInfo(placeHolderText: String, topic: String, bitmap: Bitmap): ShareHstInfo {
            // The placeholder text goes into createShareInfo, then the hint is set from a string
            // resource and the topic is attached as the topic title.
            val shareInfo = ShareHelper.createShareInfo(bitmap, placeHolderText)
            shareInfo.setHint(ResourceUtils.getStringById(com.dordevo.community.R.string.sc_annual_bill_place_holder_text))
            shareInfo.setTopicHomeBean(TopicHomeBean().apply {
                topicTitle = topic
            })
            return shareInfo
        }

        /**
         * 按渠道上报分享任务
         *
         * @param shareChannel
         */
        private fun QuickShareHelper.rewardShareMission(shareChannel: ShareChannel) {
            // An empty cart token reports only for WEIXIN and WEIXIN_CIRCLE. Any other token, null
            // included since "" == null is false, reports only for FACEBOOK and TWITTER. For
            // example, a TWITTER share with an empty token reports nothing.
            val cart_token = ProvidersFacade.getConfig2().getCartToken()
            if ("" == cart_token) {
                if (ShareChannel.WEIXIN == shareChannel || ShareChannel.WEIXIN_CIRCLE == shareChannel) {
                    reportShareMission()
                }
                return
            }
            if (ShareChannel.FACEBOOK == shareChannel || ShareChannel.TWITTER == shareChannel) {
                reportShareMission()
            }
        }
    }
}
