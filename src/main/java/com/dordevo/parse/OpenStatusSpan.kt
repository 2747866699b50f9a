/*
 * Clickable span that calls the community provider's openPostEditor with the stored status, list
 * position and mode, passing false as the extra flag, then records the click for analytics.
 */
package com.dordevo.parse

import android.app.Activity
import android.view.View

import com.dordevo.parse.span.WeiBoContentClickableSpan
import com.dordevo.platformcomm.platform.bean.Status
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.ProviderHub

class OpenStatusSpan(
    private val activity: Activity,
    private val status: Status,
    private val position: Int,
    private val weiboMode: Int
) : WeiBoContentClickableSpan(activity) {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        ProviderHub.getCommunityProvider().openPostEditor(activity, status, false, position, weiboMode)
        // There is no try block here, so an exception from the provider call skips this tracking
        // call.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
}
