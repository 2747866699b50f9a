package analytics.events

import app.log.Logger
import com.draledor.stock.tool.SensorsTracker

/**
 * Community share event tracking.
 * 社区分享相关埋点统计
 */
object AppShareTracker {
    /**
     * Track share click event.
     * 分享点击事件
     *
     * @param appShareContent The shared content.
     * @param screenName The current screen name (defaults to appShareContent).
     * @param screenTitle The current screen title (defaults to screenName).
     * @param elementPosition The position/area the share action was triggered.
     * @param appShareChannel The share channel key, e.g. WEIXIN, SINA.
     * @param appShareType The share type.
     */
    fun trackAppShareClick(
        appShareContent: String?,
        screenName: String? = appShareContent,
        screenTitle: String? = screenName,
        elementPosition: String? = "",
        appShareChannel: String?,
        appShareType: String?
    ) {
        val eventParams = LinkedHashMap<String, String>()
        // Defaults chain: if only appShareContent is given, e.g. "x", then screen_name and
        // screen_title are both "x".
        eventParams["screen_name"] = screenName ?: ""
        eventParams["screen_title"] = screenTitle ?: ""
        // Known position keys become Chinese labels; any other value passes through unchanged, and
        // null becomes "".
        eventParams["element_position"] = when (elementPosition) {
            "article_bottom" -> "文章底部分享"
            "bottom" -> "底部"
            "top" -> "顶部"
            else -> elementPosition ?: ""
        }
        // Channel keys follow the same rule: listed keys get display labels, unlisted ones are
        // sent as given, and null becomes "".
        eventParams["appshare_channel"] = when (appShareChannel) {
            "FAVORITE" -> "收藏"
            "PULL_BLACK" -> "拉黑"
            "QQ" -> "QQ"
            "WEIXIN" -> "微信"
            "WEIXIN_CIRCLE" -> "朋友圈"
            "BROWSER" -> "浏览器"
            "SINA" -> "微博"
            "LINK_COPY" -> "复制链接"
            "DELETE" -> "删除"
            "TWITTER" -> "Twitter"
            "FACEBOOK" -> "Facebook"
            "DORDEVO" -> "示例论坛"
            "WHATSAPP" -> "WhatsApp"
            "MORE" -> "更多"
            "SAVE_IMAGE" -> "保存图片"
            "REPORT" -> "举报"
            "CREATE_LONG_BITMAP" -> "生成分享图"
            else -> appShareChannel ?: ""
        }
        eventParams["appshare_type"] = appShareType ?: ""
        eventParams["appshare_content"] = appShareContent ?: ""

        trackEvent("AppShare_click", "分享icon点击", eventParams)
    }

    private fun trackEvent(eventName: String, des: String, properties: Map<String, *>) {
        // The full property map is logged before it is sent.
        Logger.info("CommunitySensorTrack", "【${eventName}】-> $des -> $properties")
        // The unchecked cast works because all values are Strings, which fit Any?.
        SensorsTracker.trackEventWithProps(eventName, des, properties as Map<String, Any?>)
    }

    /**
     * Share panel impression.
     * 分享组件调起
     */
    fun trackAppSharePanelView() {
        // This event is sent with no properties and without context.
        SensorsTracker.trackEventWithoutContext("Appshare_panel_view", "分享组件调起")
    }
}
