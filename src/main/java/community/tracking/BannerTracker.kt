/*
 * Builds property maps for banner click and exposure events and passes each one to
 * SensorsTracker.trackEventWithProps with an event key and a display name. The two app-banner
 * methods send the same four properties and differ only in their event key. The two classroom live
 * methods share a single live_ID property in the same way. Each null argument becomes an empty
 * string, so every property key is always present.
 */
package community.tracking

import com.draledor.stock.tool.SensorsTracker

object BannerTracker {

    fun reportAppBannerClick(
        bannerposition_name: String?,
        bannerposition_id: Int?,
        bannermission_ID: String?,
        bannermission_name: String?
    ) {
        val props = mutableMapOf<String, Any>()
        props["bannerposition_name"] = bannerposition_name ?: ""
        // The map holds Any, so a null position id is sent as an empty String rather than a
        // number, while an id of 3 is sent as the Int 3.
        props["bannerposition_id"] = bannerposition_id ?: ""
        props["bannermission_ID"] = bannermission_ID ?: ""
        props["bannermission_name"] = bannermission_name ?: ""
        SensorsTracker.trackEventWithProps(
            "Appbanner_click",
            "资源位点击",
            props
        )
    }

    fun reportClassroomBannerLiveClick(
        live_ID: String?
    ) {
        val props = mutableMapOf<String, Any>()
        props["live_ID"] = live_ID ?: ""
        SensorsTracker.trackEventWithProps(
            "classroom_banner_live_click",
            "Acme课堂Banner直播点击",
            props
        )
    }

    fun reportClassroomBannerLiveExposure(
        live_ID: String?
    ) {
        val props = mutableMapOf<String, Any>()
        props["live_ID"] = live_ID ?: ""
        SensorsTracker.trackEventWithProps(
            "classroom_banner_live_exposure",
            "Acme课堂Banner直播曝光",
            props
        )
    }

    fun reportAppBannerExposure(
        bannerposition_name: String?,
        bannerposition_id: Int?,
        bannermission_ID: String?,
        bannermission_name: String?
    ) {
        val props = mutableMapOf<String, Any>()
        props["bannerposition_name"] = bannerposition_name ?: ""
        props["bannerposition_id"] = bannerposition_id ?: ""
        props["bannermission_ID"] = bannermission_ID ?: ""
        props["bannermission_name"] = bannermission_name ?: ""
        SensorsTracker.trackEventWithProps(
            "Appbanner_views",
            "资源位曝光",
            props
        )
    }
}
