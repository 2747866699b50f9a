/*
 * Shows a share panel for a topic and sends the chosen menu item or channel to its handler.
 * showSharePanel offers only the copy-link and more menus and shows the panel through ShareFactory
 * with fixed statistics labels. A DORDEVO channel click packs the topic into ShareHstInfo JSON for
 * the post provider. Any other channel gets a link, title, description and icon for ShareManager.
 * Both share links join the configured topic share prefix with the URI-encoded title and pass the
 * result through ShareLinkHelper.getOneLinkFormCode.
 */
package topic.share

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.text.Html

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.share_business.helper.ShareLinkHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.dordevo.topic.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.ui.share.entity.ShareMenuType
import com.draledor.stock.weibo.bean.ShareCardContentBean
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.TopContentBean
import com.draledor.stock.weibo.bean.TopicHomeBean
import com.draledor.stock.weibo.bean.WeiboConfig
import analytics.events.AppShareTracker
import app.json.GsonUtils
import app.launch.LoginLauncher
import app.webshare.WebPageLinkShare
import router.ProviderHub

@Instrumented
class TopicSharePanel(private val activity: Activity?) {

    private fun stripHtml(content: String): String {
        // Parses the topic content as HTML and keeps only its trimmed text, so "<b>Hi</b> " gives
        // "Hi". API 24 and later pass the legacy mode flag, and older devices use the one-argument
        // overload.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(content)
        }
        return spanned.toString().trim()
    }

    private fun shareToChannel(channel: ShareChannel, topicBean: TopicBean) {
        // Strings and ShareManager both need the Activity, so a null activity ends the share
        // without any effect.
        val act = activity ?: return

        var url: String? = topicBean.title
        // Percent-encodes the title so spaces and symbols stay inside the URL, and a null title
        // gives an empty suffix; the encoded value is also reused as the mini-program query.
        url = Uri.encode(if (url == null) "" else url)
        var shareUrl: String? = AppConfigBean.getH5Url().snsTopicShare + url
        shareUrl = ShareLinkHelper.getOneLinkFormCode(
            shareUrl,
            "DYNAMIC_DETAILS"
        )
        val title = act.getString(R.string.tp_topic_format, topicBean.title)
        val description = stripHtml(
            if (topicBean.content == null) "" else topicBean.content
        )
        val defaultIcon = ShareContent(R.drawable.tp_icon_topic_default_usericon)
        // Falls back to the bundled default topic icon when the topic icon is null or blank.
        val shareContent = if (TextFormatUtils.isNonBlank(topicBean.icon))
            ShareContent(topicBean.icon)
        else
            defaultIcon

        // 微信渠道
        if (channel == ShareChannel.WEIXIN) {
            // Only WEIXIN with the mini-program switch on takes this path; a missing config or
            // switches object falls through to the plain link share below.
            if (AppConfigBean.getConfig() != null
                && AppConfigBean.getConfig().switches != null
                && AppConfigBean.getConfig().switches.isMiniProgramShareOn
            ) {
                val originId = WeiboConfig.officialAccountId
                val path = "/pages/topic/topic?name=" + url
                ShareManager.shareContent(
                    act, channel, shareUrl, shareContent,
                    title, description, path, originId
                )
                return
            }
        }

        ShareManager.shareBitmapLinkRequest(
            act, channel, shareContent, shareUrl, title, description, null
        )
    }

    private fun shareToDordevo(topicBean: TopicBean) {
        val act = activity ?: return

        // A user without a token is sent to login instead, and this method does not resume the
        // share afterwards.
        if (LoginStateUtil.isTokenEmpty()) {
            LoginLauncher.launchLogin(ProviderHub.getUserinfoProvider().getLoginActions(), false)
            return
        }

        // Copies the same title, content, icon and counts into three beans, serializes the home
        // bean as the redirect value, and passes the whole ShareHstInfo on as Gson JSON.
        val hstInfo = ShareHstInfo()
        val topicHomeBean = TopicHomeBean()
        topicHomeBean.topicTitle = topicBean.title
        topicHomeBean.activeCount = topicBean.activeCount
        topicHomeBean.browsesCount = topicBean.browsesCount

        val shareCardContentBean = ShareCardContentBean()
        shareCardContentBean.desc = topicBean.content
        shareCardContentBean.title = topicBean.title
        shareCardContentBean.img = topicBean.icon

        val topContentBean = TopContentBean(
            topicBean.title, topicBean.content, topicBean.icon, "topic",
            topicBean.activeCount, topicBean.browsesCount, "topic"
        )

        hstInfo.setShareCardContentBean(shareCardContentBean)
        hstInfo.setTopicHomeBean(topicHomeBean)
        hstInfo.setTopContentBean(topContentBean)
        hstInfo.setRedirectType(32)
        hstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(topicHomeBean))
        ProviderHub.getPostProvider().shareHstInfo(act, GsonUtils.toJson(hstInfo))
    }

    fun showSharePanel(topicBean: TopicBean?) {
        // Shows nothing without a topic or an Activity, since every handler below needs both.
        if (topicBean == null || activity == null) return

        val builder = SharePanelBuilder()
            .withMenus {
                // The receiver is the menu list given to this block; clearing it first leaves
                // exactly copy-link and more, in that order.
                val menus = this
                menus.clear()
                menus.add(SharePanelMenuItem(ShareMenuType.LINK_COPY))
                menus.add(SharePanelMenuItem(ShareMenuType.MORE))
            }
            .setOnMenuClickListener { menu ->
                when (menu) {
                    // Only copy-link is handled, and MORE or any other menu reaches the empty
                    // branch.
                    ShareMenuType.LINK_COPY -> {
                        var shareUrl: String? = topicBean.title
                        shareUrl = Uri.encode(if (shareUrl == null) "" else shareUrl)
                        shareUrl = ShareLinkHelper.getOneLinkFormCode(
                            AppConfigBean.getH5Url().snsTopicShare + shareUrl,
                            "DYNAMIC_DETAILS"
                        )
                        // The anonymous WebPageLinkShare reports the copy-link click whenever
                        // hasCustomCopyHandler is called and answers true; onClick then runs with
                        // the built URL.
                        object : WebPageLinkShare(activity, shareUrl, "標題", "", WebPageInfo()) {
                            override fun hasCustomCopyHandler(): Boolean {
                                this@TopicSharePanel.reportChannelClick("复制链接")
                                return true
                            }
                        }.onClick()
                    }
                    else -> {}
                }
            }
            .setOnChannelClickListener { channel ->
                if (channel == ShareChannel.DORDEVO) {
                    shareToDordevo(topicBean)
                } else {
                    shareToChannel(channel, topicBean)
                }
            }

        // The statistics bean uses the same page label that reportChannelClick sends.
        ShareFactory.createTemplateZero()
            .withAppShareClickStatisticsContent(
                AppShareClickStatisticsBean(
                    "话题聚焦页", "话题聚焦页", "话题聚焦页", ""
                )
            )
            .setPanelBuilder(builder)
            .show()
    }

    private fun reportChannelClick(channelName: String) {
        AppShareTracker.trackAppShareClick(
            "话题聚焦页", "话题聚焦页", "话题聚焦页", "", channelName, "链接"
        )
    }
}
