package com.draledor.stock.weibo.usercenter.my

import com.draledor.stock.tool.SensorsTracker

/**
 * 社区主页实盘相关埋点，通过 [SensorsTracker] 上报。
 */
object ShareTradeTracker {

    /** 社区主页实盘"开通"按钮点击。 */
    fun trackOpenButtonClick() {
        SensorsTracker.trackEventWithoutContext(
            "Community_Open_Button_Click",
            "点击社区主页实盘开通按钮"
        )
    }

    /**
     * 点击"实盘主页"入口
     * @param userId 被点击用户的 ID，为 null 时上报空串
     * @param userStatus 被点击用户的状态，为 null 时上报空串
     */
    fun trackEntranceClick(userId: String?, userStatus: String?) {
        // A null id or status is sent as an empty string, so both properties are always present in
        // the event.
        val props: MutableMap<String, Any> = HashMap()
        props["clicked_user_id"] = userId ?: ""
        props["user_status"] = userStatus ?: ""
        SensorsTracker.trackEventWithProps("Firm_Offer_Entrance_Enter", "点击实盘主页入口点击", props)
    }

}
