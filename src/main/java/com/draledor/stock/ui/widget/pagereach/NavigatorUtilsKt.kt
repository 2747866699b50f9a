/*
 * Navigation and tracking helpers. openRealTradingPage sends the user to the real trading redirect
 * with a composed URL. getEventTrackingJson turns page tracking extras from a Bundle into a JSON
 * object. Neither function keeps state.
 */
package com.draledor.stock.ui.widget.pagereach

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.fastjson.JSONObject
import com.dordevo.router.redirect.arouter.navigate
import com.draledor.common.tools.StringUtils2

fun openRealTradingPage(
    activity: Activity?, firmUrl: String?, gioFrom: String?
) {
    // Without a firm URL there is nothing to open, so no navigation happens.
    if (firmUrl.isNullOrEmpty()) return
    val bundle = Bundle().apply {
        putBoolean("hasTitle", false)
        putString("router_redirectType", "realTradingRedirect")
    }
    // The url is firmUrl with gioFrom appended directly, or firmUrl alone when gioFrom is null.
    navigate(
        activity,
        nativeRouterData = bundleOf(
            "router_redirectType" to "realTradingRedirect",
            "url" to "$firmUrl${gioFrom?.let { it } ?: ""}",
            "hasTitle" to false
        )
    )
}

/**
 * 页面埋点参数
 */
fun getEventTrackingJson(bundle: Bundle?): JSONObject {
    val eventValue = bundle?.getString("web_extra_path_train_record")
    val firstModule = bundle?.getString("web_extra_first_module")
    val sourceType = bundle?.getString("web_extra_source_type_module")
    val sourceValue = bundle?.getString("web_extra_source_value_module")
    // Each extra is copied under a shorter key only when it passes StringUtils2.isNonBlank, so a
    // null bundle yields an empty object.
    return JSONObject().apply {
        if (StringUtils2.isNonBlank(eventValue)) {
            put("value", eventValue)
        }
        if (StringUtils2.isNonBlank(firstModule)) {
            put("first_module", firstModule)
        }
        if (StringUtils2.isNonBlank(sourceType)) {
            put("source_type", sourceType)
        }
        if (StringUtils2.isNonBlank(sourceValue)) {
            put("source_value", sourceValue)
        }
    }
}
