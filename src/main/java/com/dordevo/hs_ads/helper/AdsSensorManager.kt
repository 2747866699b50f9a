/*
 * Turns ad, banner, popup and live-stream impressions and clicks into analytics events. Each
 * public method builds a property map under fixed key strings and passes it, with a fixed event
 * name and description, to SensorsTracker.trackEventWithProps. Methods that go through
 * trackSensorEvent write a log line first; the others call the tracker directly and log nothing.
 * Nullable arguments become an empty string, so no property value is ever null. The object holds
 * no state, so calls may come in any order.
 */
package com.dordevo.hs_ads.helper

import app.log.Logger
import com.draledor.stock.tool.SensorsTracker

object AdsSensorManager {
    /** Java callers' name for the object. */
    @JvmField
    val instance = this

    /**
     * Logs under the tag CommunitySensorTrack as 【event】-> description -> map, then forwards the
     * same three values. Maps built with mutableMapOf keep insertion order, so the keys appear in
     * the log in the order the caller added them.
     */
    private fun trackSensorEvent(eventName: String, des: String, data: Map<String, Any>) {
        Logger.info("CommunitySensorTrack", "【${eventName}】-> $des -> $data")
        SensorsTracker.trackEventWithProps(eventName, des, data)
    }

    /**
     * For example, a null mission ID is still sent, as bannermission_ID = "", rather than the key
     * being left out.
     */
    fun appResource26Views(
        bannerpositionName: String?,
        bannermissionID: String?,
        bannermissionName: String?,
    ) {
        // The key strings are sent exactly as written. All four AppResource methods fill this same
        // set of three keys.
        val data = mutableMapOf<String, Any>()
        data["bannerposition_name"] = bannerpositionName ?: ""
        data["bannermission_ID"] = bannermissionID ?: ""
        data["bannermission_name"] = bannermissionName ?: ""
        trackSensorEvent(
            "AppResource_26_views",
            "资源位-行情首页弹窗-曝光",
            data
        )

    }

    /**
     * Click counterpart of appResource26Views: it builds the same map and logs it in the same way,
     * under a different event name and description.
     */
    fun appResource26Click(
        bannerpositionName: String?,
        bannermissionID: String?,
        bannermissionName: String?,
    ) {
        val data = mutableMapOf<String, Any>()
        data["bannerposition_name"] = bannerpositionName ?: ""
        data["bannermission_ID"] = bannermissionID ?: ""
        data["bannermission_name"] = bannermissionName ?: ""
        trackSensorEvent(
            "AppResource_26_click",
            "资源位-行情首页弹窗-点击",
            data
        )
    }

    /**
     * Same construction as the position-26 pair, under the AppResource_181 event names.
     */
    fun appResource181Views(
        bannerpositionName: String?,
        bannermissionID: String?,
        bannermissionName: String?,
    ) {
        val data = mutableMapOf<String, Any>()
        data["bannerposition_name"] = bannerpositionName ?: ""
        data["bannermission_ID"] = bannermissionID ?: ""
        data["bannermission_name"] = bannermissionName ?: ""
        trackSensorEvent(
            "AppResource_181_views",
            "资源位-行情新人弹窗-曝光",
            data
        )
    }

    fun appResource181Click(
        bannerpositionName: String?,
        bannermissionID: String?,
        bannermissionName: String?,
    ) {
        val data = mutableMapOf<String, Any>()
        data["bannerposition_name"] = bannerpositionName ?: ""
        data["bannermission_ID"] = bannermissionID ?: ""
        data["bannermission_name"] = bannermissionName ?: ""
        trackSensorEvent(
            "AppResource_181_click",
            "资源位-行情首页新人弹窗-点击",
            data
        )
    }

    /**
     * 资源位点击
     */
    fun appBannerClick(
        bannerpositionName: String?,
        bannerpositionId: Int?,
        bannermissionID: String?,
        bannermissionName: String?,
    ) {
        val data = mutableMapOf<String, Any>()
        data["bannerposition_name"] = bannerpositionName ?: ""
        // A null position ID is stored as the String "", while a present one stays an Int. So
        // bannerposition_id can reach the tracker as either type; MarqueeHelper always passes an
        // Int here.
        data["bannerposition_id"] = bannerpositionId ?: ""
        data["bannermission_ID"] = bannermissionID ?: ""
        data["bannermission_name"] = bannermissionName ?: ""
        // Calls the tracker directly, so this event never appears in the log that trackSensorEvent
        // writes. appBannerViews below does the same.
        SensorsTracker.trackEventWithProps(
            "Appbanner_click",
            "资源位点击",
            data
        )
    }

    /**
     * 资源位曝光
     */
    fun appBannerViews(
        bannerpositionName: String?,
        bannerpositionId: Int?,
        bannermissionID: String?,
        bannermissionName: String?,
    ) {
        val data = mutableMapOf<String, Any>()
        data["bannerposition_name"] = bannerpositionName ?: ""
        data["bannerposition_id"] = bannerpositionId ?: ""
        data["bannermission_ID"] = bannermissionID ?: ""
        data["bannermission_name"] = bannermissionName ?: ""
        SensorsTracker.trackEventWithProps(
            "Appbanner_views",
            "资源位曝光",
            data
        )
    }

    /**
     * 相关轮证banner位点击
     * Warrants
     */
    fun warrantsBannerClick(codename: String?, code: String?, WdataType: String?) {
        // The property key is lower-case wdataType even though the parameter is WdataType. The
        // exposure variant below sends an identical map.
        val data = mutableMapOf<String, Any>()
        data["codename"] = codename ?: ""
        data["code"] = code ?: ""
        data["wdataType"] = WdataType ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_Warrants_banner_ck",
            "相关轮证banner位点击",
            data
        )
    }

    /**
     * 相关轮证banner位曝光
     * Warrants
     */
    fun warrantsBannerExposure(codename: String?, code: String?, WdataType: String?) {
        val data = mutableMapOf<String, Any>()
        data["codename"] = codename ?: ""
        data["code"] = code ?: ""
        data["wdataType"] = WdataType ?: ""
        SensorsTracker.trackEventWithProps(
            "WarrantsCBBSs_Warrants_banner_sw",
            "相关轮证banner位曝光",
            data
        )
    }

    /**
     * 直播banner直播点击
     * warrant_banner_live_click
     */
    fun warrantBannerLiveClick(liveID: String?) {
        // Builds a single-entry map inline, with a null live ID sent as "" under live_ID. Like the
        // financing and new-stock banner pairs, it skips the log line.
        SensorsTracker.trackEventWithProps(
            "warrant_banner_live_click",
            "轮证中心banner直播点击",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 直播banner直播曝光
     * warrant_banner_live_exposure
     */
    fun warrantBannerLiveExposure(liveID: String?) {
        SensorsTracker.trackEventWithProps(
            "warrant_banner_live_exposure",
            "轮证中心banner直播曝光",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 轮播图直播点击
     * financing_banner_live_click
     */
    fun financingBannerLiveClick(liveID: String?) {
        SensorsTracker.trackEventWithProps(
            "financing_banner_live_click",
            "理财首页banner直播点击",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 轮播图直播曝光
     * financing_banner_live_exposure
     */
    fun financingBannerLiveExposure(liveID: String?) {
        SensorsTracker.trackEventWithProps(
            "financing_banner_live_exposure",
            "理财首页banner直播曝光",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 直播banner直播曝光
     * stocknews_banner_live_exposure
     */
    fun liveStockDetailExposures(liveID: String) {
        // liveID is non-nullable here, so Kotlin callers cannot pass null. A null coming from Java
        // fails Kotlin's parameter check on entry, before anything is logged or sent.
        trackSensorEvent(
            "stocknews_banner_live_exposure",
            "个股详情页banner直播曝光",
            mutableMapOf<String, Any>("live_ID" to liveID)
        )
    }

    /**
     * 行情首页弹窗直播曝光
     * market_popwindow_live_exposure
     */
    fun liveDialogExposures(liveID: String) {
        trackSensorEvent(
            "market_popwindow_live_exposure",
            "行情首页弹窗直播曝光",
            mutableMapOf<String, Any>("live_ID" to liveID)
        )
    }

    /**
     * 行情首页弹窗直播点击
     * market_popwindow_live_click
     */
    fun liveDilaogAdsClick(liveID: String) {
        trackSensorEvent(
            "market_popwindow_live_click",
            "行情首页弹窗直播点击",
            mutableMapOf<String, Any>("live_ID" to liveID)
        )
    }

    /**
     * 社区弹窗点击次数
     * community_popwin_clicks
     */
    fun communityPopWinClicks(clickDetails: String, adsId: String?) {
        // click_details must be non-null, while a null adsId is sent as "" under ads_ID.
        trackSensorEvent(
            "community_popwin_clicks",
            "社区弹窗点击次数",
            mutableMapOf<String, Any>("click_details" to clickDetails, "ads_ID" to (adsId ?: ""))
        )
    }

    /**
     * 直播运营位点击
     * live_broadcast_ads_click
     */
    fun liveBroadcastAdsClick(
        liveBroadcastAdsPosition: String,
        liveBroadcastId: String,
        enterDetailStatusJudgment: String,
    ) {
        // All three values are required and are sent unchanged, under the three keys exactly as
        // they are spelled here.
        trackSensorEvent(
            "live_broadcast_ads_click",
            "直播运营位点击",
            mutableMapOf<String, Any>(
                "live_broadcast_ads_positon" to liveBroadcastAdsPosition,
                "live_broadcast_ID" to liveBroadcastId,
                "enter_detail_status_judgment" to enterDetailStatusJudgment
            )
        )
    }

    /**
     * 直播曝光次数
     * live_broadcast_exposures
     */
    fun liveBroadcastExposures(liveBroadcast: String, adsPosition: String) {
        // Unlike the live_ID events, this one names the stream under live_broadcast and the
        // placement under ads_positon.
        trackSensorEvent(
            "live_broadcast_exposures",
            "直播曝光次数",
            mutableMapOf<String, Any>("live_broadcast" to liveBroadcast, "ads_positon" to adsPosition)
        )
    }

    /**
     * 社区页弹窗直播点击
     * community_popwindow_live_click
     */
    fun communityPopWindowLiveClick(liveID: String?) {
        trackSensorEvent(
            "community_popwindow_live_click",
            "社区页弹窗直播点击",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 社区页弹窗直播曝光
     * community_popwindow_live_exposure
     */
    fun communityPopWindowLiveExposure(liveID: String?) {
        trackSensorEvent(
            "community_popwindow_live_exposure",
            "社区页弹窗直播曝光",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 社区弹窗曝光次数
     * community_popwin_exposure
     */
    fun communityPopWinExposure(userType: String?) {
        // This event carries the viewer's user_type rather than an ad or stream ID; a null type is
        // sent as "".
        trackSensorEvent(
            "community_popwin_exposure",
            "社区弹窗曝光次数",
            mutableMapOf<String, Any>("user_type" to (userType ?: ""))
        )
    }

    /**
     * 新股中心港股
     * banner直播曝光
     * HK_newstock_banner_live_exposure
     */
    fun hkNewStockBannerLiveExposure(liveID: String?) {
        // The HK and US new-stock banner pairs follow the warrant pattern: a nullable ID, a direct
        // tracker call and no log line.
        SensorsTracker.trackEventWithProps(
            "HK_newstock_banner_live_exposure",
            "港股新股中心banner直播曝光",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 新股中心港股
     * banner直播点击
     * HK_newstock_banner_live_click
     */
    fun hkNewStockBannerLiveClick(liveID: String?) {
        SensorsTracker.trackEventWithProps(
            "HK_newstock_banner_live_click",
            "港股新股中心banner直播点击",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 新股中心美股
     * banner直播点击
     * US_newstock_banner_live_click
     */
    fun usNewStockBannerLiveClick(liveID: String?) {
        SensorsTracker.trackEventWithProps(
            "US_newstock_banner_live_click",
            "美股新股中心banmer直播点击",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }

    /**
     * 新股中心美股
     * banner直播曝光
     * US_newstock_banner_live_exposure
     */
    fun usNewStockBannerLiveExposure(liveID: String?) {
        SensorsTracker.trackEventWithProps(
            "US_newstock_banner_live_exposure",
            "美股新股中心banmer直播曝光",
            mutableMapOf<String, Any>("live_ID" to (liveID ?: ""))
        )
    }
}
