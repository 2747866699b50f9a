/*
 * Reports message-centre, in-app message and news events to SensorsTracker. Each public method
 * builds a property map from its arguments and sends it under a fixed event name and description.
 * Null arguments become empty strings, except a missing mission id, which becomes "其他". The
 * community, in-app message and message-centre methods go through sendEvent, which logs at info
 * level first. The three news methods log the title at debug level and call SensorsTracker
 * directly.
 */
package app.track.message

import app.log.Logger
import com.draledor.stock.tool.SensorsTracker

/**
 * @desc 消息埋点追踪器
 *
 * 站内信消息、消息中心等相关埋点上报
 */
object MessageTracker {

    /**
     * 社区互动消息点击量
     * @param clickSource 点击来源
     * @param buttonName 按钮名称
     */
    @JvmStatic
    fun trackCommunityClick(clickSource: String?, buttonName: String?) {
        val map = mutableMapOf<String, String>()
        map["click_source"] = clickSource ?: ""
        map["button_name"] = buttonName ?: ""
        sendEvent(
            "community_interactive",
            "社区互动消息点击量",
            map
        )
    }

    /**
     * 站内信点击
     * @param missionId 任务ID，为空时上报"其他"
     * @param inAppMsgChannel 通道标识
     */
    @JvmStatic
    fun trackInAppMsgClick(missionId: String?, inAppMsgChannel: String?) {
        val map = mutableMapOf<String, String>()
        // A missing mission id is reported under the placeholder "其他", so these clicks are still
        // grouped rather than sent blank.
        map["mission_id"] = missionId ?: "其他"
        map["inappmsg_channel"] = inAppMsgChannel ?: ""
        sendEvent(
            "inappmsg_click",
            "站内信消息点击",
            map
        )
    }

    /**
     * 消息中心曝光
     */
    @JvmStatic
    fun trackMsgCenterShow() {
        // No properties are passed; sendEvent replaces the null with an empty map before
        // reporting.
        sendEvent(
            "msgcenter_show",
            "消息中心曝光",
            null
        )
    }

    /**
     * 资讯曝光次数统计
     * @param contentID 内容ID
     * @param contentTitle 内容标题
     * @param sourcePara 来源参数
     * @param contentType 内容类型
     */
    @JvmStatic
    fun trackNewsExposure(
        contentID: String?,
        contentTitle: String?,
        sourcePara: String?,
        contentType: String?
    ) {
        Logger.debug("dev", "contentTitle=$contentTitle")
        val hashMap = HashMap<String, Any>()
        hashMap["content_id"] = contentID ?: ""
        hashMap["content_title"] = contentTitle ?: ""
        hashMap["source_para"] = sourcePara ?: ""
        hashMap["content_type1"] = contentType ?: ""
        SensorsTracker.trackEventWithProps("News_Detail_Exposure", "资讯曝光次数统计", hashMap)
    }

    /**
     * 站内信资讯消息推送点击
     * @param contentID 内容ID
     * @param contentTitle 内容标题
     */
    @JvmStatic
    fun trackPushNewsClick(contentID: String?, contentTitle: String?) {
        Logger.debug("dev", "contentTitle=$contentTitle")
        val hashMap = HashMap<String, Any>()
        hashMap["content_id"] = contentID ?: ""
        hashMap["content_title"] = contentTitle ?: ""
        SensorsTracker.trackEventWithProps("Pushlist_news_click", "站内信资讯消息推送点击", hashMap)
    }

    /**
     * 站内信资讯消息推送曝光
     * @param contentID 内容ID
     * @param contentTitle 内容标题
     */
    @JvmStatic
    fun trackPushNewsExposure(contentID: String?, contentTitle: String?) {
        Logger.debug("dev", "contentTitle=$contentTitle")
        val hashMap = HashMap<String, Any>()
        hashMap["content_id"] = contentID ?: ""
        hashMap["content_title"] = contentTitle ?: ""
        SensorsTracker.trackEventWithProps("Pushlist_news_exposure", "站内信资讯消息推送曝光", hashMap)
    }

    private fun sendEvent(
        eventName: String?,
        des: String?,
        map: Map<String, Any>?
    ) {
        // The map is printed before the null check, so an event with no properties logs as, for
        // example, "【msgcenter_show】-> 消息中心曝光 -> null".
        Logger.info("MessageSensorTrack", "【$eventName】-> $des -> $map")
        // orEmpty ensures the tracker never receives a null name, description or property map.
        SensorsTracker.trackEventWithProps(eventName.orEmpty(), des.orEmpty(), map.orEmpty())
    }
}
