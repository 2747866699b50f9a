/*
 * Reports analytics events for the location-unavailable popups on a web landing page. There are
 * four events: two for the system location-service popup and two for the app permission popup,
 * each split into an exposure and an open-settings click. Each method sends one fixed event key
 * and description through SensorsTracker.trackEventWithoutContext, so the object holds no state
 * and the calls can come in any order.
 */
package com.draledor.stock.ui.webview.func

import com.draledor.stock.tool.SensorsTracker

/**
 * @Description 安卓统一承接页 定位弹窗埋点跟踪器
 * @Note 统一管理安卓统一承接页的系统弹窗和APP权限弹窗埋点事件
 */
object OaTransitionTracker {

    // ==================== 系统定位权限弹窗埋点 ====================

    /**
     * 上报系统定位权限弹窗曝光
     */
    fun trackSystemPopupShow() {
        SensorsTracker.trackEventWithoutContext(
            event = "oa_transition_unable_popup_sw",
            desc = "安卓统一承接页无法获取位置系统层定位服务弹窗曝光"
        )
    }

    /**
     * 上报系统定位权限弹窗点击
     */
    fun trackSystemPopupClick() {
        SensorsTracker.trackEventWithoutContext(
            event = "oa_transition_unable_popup_ck",
            desc = "安卓统一承接页无法获取位置系统层定位服务弹窗去打开点击"
        )
    }

    // ==================== APP权限弹窗埋点 ====================

    /**
     * 上报APP权限弹窗曝光
     */
    fun trackAppPopupShow() {
        // The key keeps the mixed-case APPpopup spelling, and analytics matching depends on this
        // exact string.
        SensorsTracker.trackEventWithoutContext(
            event = "oa_transition_unable_APPpopup_sw",
            desc = "安卓统一承接页无法获取位置APP权限弹窗曝光"
        )
    }

    /**
     * 上报APP权限弹窗点击
     */
    fun trackAppPopupClick() {
        SensorsTracker.trackEventWithoutContext(
            event = "oa_transition_unable_APPpopup_ck",
            desc = "安卓统一承接页无法获取位置APP权限弹窗去打开点击"
        )
    }

}
