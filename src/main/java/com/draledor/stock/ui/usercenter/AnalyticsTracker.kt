/*
 * Sends the "My" page's analytics events, each as a named event with a Chinese display name and a
 * property map, through SensorsTracker. Each click or view method turns its nullable arguments
 * into map values, so a null never reaches the tracker. The banner methods build the same four
 * properties and differ only in event name. The page-view pair shares the event name "Me_view", so
 * the call to trackPageLeave must come before trackPageView for the two timer calls to match.
 */
package com.draledor.stock.ui.usercenter

import com.draledor.stock.tool.SensorsTracker

object AnalyticsTracker {


    fun trackBannerClick(
        bannerposition_name: String?,
        bannerposition_id: Int?,
        bannermission_ID: String?,
        bannermission_name: String?
    ) {
        // A linkedMapOf keeps the keys in insertion order. A null id becomes the empty string, not
        // a number, so the value type of "bannerposition_id" depends on the input.
        val props = linkedMapOf<String, Any>(
            "bannerposition_name" to (bannerposition_name ?: ""),
            "bannerposition_id" to (bannerposition_id ?: ""),
            "bannermission_ID" to (bannermission_ID ?: ""),
            "bannermission_name" to (bannermission_name ?: "")
        )

        SensorsTracker.trackEventWithProps("Appbanner_click", "资源位点击", props)
    }

    fun trackBannerView(
        bannerposition_name: String?,
        bannerposition_id: Int?,
        bannermission_ID: String?,
        bannermission_name: String?
    ) {
        // Same keys and null handling as the click event, so the click and view records of one
        // banner can be matched by these values.
        val props = linkedMapOf<String, Any>(
            "bannerposition_name" to (bannerposition_name ?: ""),
            "bannerposition_id" to (bannerposition_id ?: ""),
            "bannermission_ID" to (bannermission_ID ?: ""),
            "bannermission_name" to (bannermission_name ?: "")
        )

        SensorsTracker.trackEventWithProps("Appbanner_views", "资源位曝光", props)
    }


    /**
     * The defaults apply only when an argument is left out. Passing null explicitly sends ""
     * instead of "我的" or "金刚位".
     */
    fun trackGoldPositionClick(
        screen_name: String? = "我的",
        module_name: String? = "金刚位",
        elementPosition: String?,
        elementContent: String?
    ) {
        val props = HashMap<String, Any>().apply {
            put("screen_name", screen_name ?: "")
            put("module_name", module_name ?: "")
            put("element_position", elementPosition ?: "")
            // Property keys are sent exactly as written here, so any rename changes what the
            // receiving side sees.
            put("element_connent", elementContent ?: "")
        }
        SensorsTracker.trackEventWithProps("Me_jingangwei_click", "金刚位点击事件", props)
    }

    /**
     * 功能点击事件
     */
    fun trackFunctionClick(functionName: String?) {
        val props = HashMap<String, Any>().apply {
            put("para", functionName ?: "")
        }
        SensorsTracker.trackEventWithProps("Me_funtion_Clicks", "我的页面各功能点击", props)
    }

    /**
     * 营销专区点击事件
     */
    fun trackMarketingAreaClick(
        screen_name: String? = "我的",
        module_name: String? = "营销专区",
        elementPosition: String?,
        elementContent: String?,
        bannermissionID: Int?,
        bannermissionName: String?
    ) {
        val props = HashMap<String, Any>().apply {
            put("screen_name", screen_name ?: "")
            put("module_name", module_name ?: "")
            put("element_position", elementPosition ?: "")
            put("element_connent", elementContent ?: "")
            // Unlike the banner methods, a missing mission ID is sent as 0, so this property stays
            // numeric.
            put("bannermission_ID", bannermissionID ?: 0)
            put("bannermission_name", bannermissionName ?: "")
        }
        SensorsTracker.trackEventWithProps("Me_marketingarea_click", "营销专区点击事件", props)
    }

    /**
     * 其他功能点击事件
     */
    fun trackOtherFunctionClick(
        screen_name: String? = "我的",
        module_name: String? = "其他功能",
        elementPosition: String?,
        elementContent: String?
    ) {
        // Builds the same four keys as the gold-position and service-advisor events, with only the
        // module default and event name changed.
        val props = HashMap<String, Any>().apply {
            put("screen_name", screen_name ?: "")
            put("module_name", module_name ?: "")
            put("element_position", elementPosition ?: "")
            put("element_connent", elementContent ?: "")
        }
        SensorsTracker.trackEventWithProps("Me_otherfunc_click", "其他功能点击事件", props)
    }

    /**
     * 服务顾问专区点击事件
     */
    fun trackServiceAdvisorClick(
        screen_name: String? = "我的",
        module_name: String? = "服务顾问专区",
        elementPosition: String?,
        elementContent: String?
    ) {
        val props = HashMap<String, Any>().apply {
            put("screen_name", screen_name ?: "")
            put("module_name", module_name ?: "")
            put("element_position", elementPosition ?: "")
            put("element_connent", elementContent ?: "")
        }
        SensorsTracker.trackEventWithProps("Me_serviceadvisor_click", "服务顾问专区点击事件", props)
    }

    /**
     * 我的页面浏览事件
     */
    fun trackPageView() {

        // Passes no extra properties. This ends the "Me_view" timer that trackPageLeave starts.
        SensorsTracker.trackTimerEnd2("Me_view", "我的页面浏览", null)

    }

    /**
     * 开始我的页面浏览计时
     */
    fun trackPageLeave() {
        // Uses the same event name as trackPageView so that its end call pairs with this start.
        SensorsTracker.trackTimerStart2("Me_view")
    }
}
