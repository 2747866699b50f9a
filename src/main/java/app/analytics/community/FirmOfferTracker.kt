/*
 * Reports clicks and visits on the live-trading square through SensorsTracker.trackEventWithPairs.
 * Each method is a stateless one-shot call that passes an event key, a Chinese description and
 * zero or more name/value arrays. The values go through unchanged, nulls included. Several methods
 * share property keys: the three list-click methods send clicked_user_id, and the subscription and
 * view methods send user_status and user_type. Queries that filter across these events depend on
 * those keys staying the same.
 */
package app.analytics.community

import com.draledor.stock.tool.SensorsTracker

/**
 * 实盘广场相关埋点
 */
object FirmOfferTracker {
    /**
     * 实盘广场发现实盘标签点击
     */
    fun trackLabelClick(label_name: String?) {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Find_Labels_Click",
            "实盘广场发现实盘标签点击",
            arrayOf("label_name", label_name))
    }

    /**
     * 实盘广场发现实盘点击
     */
    fun trackMasterClick(user_id: String?) {
        // The finder list and the curated recommendation list below differ only in event key, so
        // the user id is attributed to the list the tap came from.
        SensorsTracker.trackEventWithPairs("Firm_Offer_Master_Find_List_Click",
            "实盘广场发现实盘点击", arrayOf("clicked_user_id", user_id))
    }

    /**
     * 实盘广场实盘高手精选推荐点击
     */
    fun trackRecommendMasterClick(user_id: String?) {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Master_Recommend_List_Click",
            "实盘广场实盘高手精选推荐点击", arrayOf("clicked_user_id", user_id))
    }

    /**
     * 实盘广场实盘动态点击
     */
    fun trackDynamicClick(user_id: String?, stock_name: String?, stock_id: String?) {
        // The stock_id argument is sent under the key stock_code_click, not stock_id.
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_Dynamic_Click",
            "实盘广场实盘动态点击",
            arrayOf("clicked_user_id", user_id),
            arrayOf("stock_name", stock_name),
            arrayOf("stock_code_click", stock_id))
    }

    /**
     * 实盘广场我的实盘按钮点击
     */
    fun trackMyFirmOfferClick() {
        // Sends no properties, only the event key and description; the open-button and
        // search-entry events below do the same.
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_MyFirmOffer_Button_Click",
            "实盘广场我的实盘按钮点击")
    }

    /**
     * 实盘广场我的订阅按钮点击
     */
    fun trackMySubscribeClick(userStatus: String?, userType: String?) {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_MySubscribe_Button_Click",
            "实盘广场我的订阅按钮点击",
            arrayOf("user_status", userStatus), arrayOf("user_type", userType))
    }

    /**
     * 实盘广场开通按钮点击
     */
    fun trackOpenButtonClick() {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_Open_Button_Click",
            "实盘广场开通按钮点击")
    }

    /**
     * 实盘广场搜索实盘入口点击
     */
    fun trackSearchEntryClick() {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_Search_Click",
            "实盘广场搜索实盘入口点击")
    }

    /**
     * 实盘广场订阅我的人按钮点击
     */
    fun trackSubscribeMeClick(userStatus: String?, userType: String?) {
        // Sends the same user_status and user_type pair as the my-subscriptions event, but under
        // its own event key.
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_Subscribe_Button_Click",
            "实盘广场订阅我的人按钮点击",
            arrayOf("user_status", userStatus), arrayOf("user_type", userType))
    }

    /**
     * 社区-访问实盘广场
     */
    fun trackSquareView(userStatus: String?, userType: String?) {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Square_View",
            "社区-访问实盘广场",
            arrayOf("user_status", userStatus),
            arrayOf("user_type", userType))
    }

    /**
     * Has no doc comment like its neighbours; it records a tap in the star live-trading ranking
     * list under clicked_user_id.
     */
    fun trackStarListClick(user_id: String?) {
        SensorsTracker.trackEventWithPairs("Firm_Offer_Star_List_Click",
            "实盘广场明星实盘榜单点击", arrayOf("clicked_user_id", user_id))
    }
}
