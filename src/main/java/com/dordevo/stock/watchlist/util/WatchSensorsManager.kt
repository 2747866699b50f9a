/*
 * Sends analytics events through SensorsTracker for the quotes page, the AI watchlist entry and
 * the image-upload search flow. Each @JvmStatic method builds a fixed event name, a description
 * and optional properties, so Java callers need no object instance.
 */
package com.dordevo.stock.watchlist.util

import com.draledor.stock.tool.SensorsTracker
import kotlin.jvm.JvmStatic

object WatchSensorsManager {
    /**
     * 行情界面曝光埋点
     * @param topTabName 顶部tab名称
     * @param marketTabName 市场tab名称
     */
    @JvmStatic
    fun trackHqPageView(topTabName: String?, marketTabName: String?) {
        val map = HashMap<String, Any>()
        // Null tab names are sent as empty strings, so both keys are always present in the
        // property map.
        map["TopTab_Name"] = topTabName ?: ""
        map["MarketTab_Name"] = marketTabName ?: ""
        SensorsTracker.trackEventWithProps("HQ_Page_View", "行情界面曝光", map)
    }

    /**
     * AI选股组合分析入口点击
     */
    @JvmStatic
    fun aiWatchlistClick(tabName: String) {
        SensorsTracker.trackEventWithProps(
            "Watchlist_AI_Click",
            "AI optional stock analysis entrance click",
            mapOf("Tab_Name" to tabName)
        )
    }

    /**
     * 搜索-图片上传-去相册选择点击
     */
    @JvmStatic
    fun trackPhotoSelectionClick() {
        // The photo events use trackEventWithoutContext and carry no properties.
        SensorsTracker.trackEventWithoutContext(
            "Photo_Selection_Click",
            "搜索-图片上传-去相册选择点击"
        )
    }

    /**
     * 搜索-图片上传-拍照识别点击
     */
    @JvmStatic
    fun trackTakePhotoClick() {
        SensorsTracker.trackEventWithoutContext(
            "Take_photo_Click",
            "搜索-图片上传-拍照识别点击"
        )
    }

    /**
     * 搜索-图片上传-识别结果页曝光
     * @param isEmpty 是否空数据
     */
    @JvmStatic
    fun trackResultsPageView(isEmpty: Int) {
        val map = HashMap<String, Any>()
        // isEmpty is sent as the given Int, without converting it to a boolean.
        map["is_empty"] = isEmpty
        SensorsTracker.trackEventWithProps(
            "Results_Page_View",
            "搜索-图片上传-识别结果页曝光",
            map
        )
    }
}
