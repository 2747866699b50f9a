package analytics2

import com.draledor.stock.tool.SensorsTracker

/**
 *
 * <pre>
 * @description 资讯交互行为上报 (News interaction behavior reporting)
 *
 */
object NewsInteractionReporter {
    /**
     * @param firstModule  一级模块
     * @param secondModule 二级模块
     * @param contentID    内容ID
     * @param contentTitle 内容标题
     * @param actionType   行为类型
     * @param shareChannel 分享渠道
     */
    @JvmStatic
    fun reportInteraction(
        firstModule: String?,
        secondModule: String?,
        contentID: String?,
        contentTitle: String?,
        actionType: String?,
        shareChannel: String?
    ) {
        // Null arguments become empty strings, so all six keys are always sent.
        val properties = HashMap<String, Any>()
        properties["first_module"] = firstModule ?: ""
        properties["second_module"] = secondModule ?: ""
        properties["content_id"] = contentID ?: ""
        properties["content_title"] = contentTitle ?: ""
        properties["action_type"] = actionType ?: ""
        properties["share_channel"] = shareChannel ?: ""

        // Every call reports under the same event name, whatever the action type.
        SensorsTracker.trackEventWithProps("News_Interaction", "资讯_交互数据", properties)
    }
}
