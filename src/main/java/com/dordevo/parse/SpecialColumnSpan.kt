/*
 * Clickable span that asks the community provider to open the URL of the status's special column
 * object, passing no extra arguments, then tracks the click.
 */
package com.dordevo.parse

import android.app.Activity
import android.view.View

import com.dordevo.parse.span.WeiBoContentClickableSpan
import com.dordevo.platformcomm.platform.bean.Status
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.ProviderHub

class SpecialColumnSpan(
    private val activity: Activity,
    private var status: Status?
) : WeiBoContentClickableSpan(activity) {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        try {
            // A null status or column passes a null URL along. Any exception is printed and
            // swallowed, so tracking still runs.
            ProviderHub.getCommunityProvider().openPageWithArgs(activity,
                status?.specialColumnObject?.url, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
}
