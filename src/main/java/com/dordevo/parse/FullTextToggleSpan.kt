/*
 * Clickable span that, when tapped, parses the stored source text again and replaces the text
 * view's content with the result, then reports the click to the analytics helper.
 */
package com.dordevo.parse

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.dordevo.parse.span.WeiBoContentClickableSpan
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class FullTextToggleSpan(
    private val activity: Activity,
    private val textView: TextView,
    private val source: String
) : WeiBoContentClickableSpan(activity) {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // If parsing fails, the error is printed, the old text stays, and the click is still
        // tracked.
        try {
            textView.text = WeiboContentTextUtils.getWeiboContent(source, activity, textView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
}
