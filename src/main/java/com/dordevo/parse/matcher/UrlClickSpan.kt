/*
 * Handles taps on the text part of a replaced URL, first dropping repeat taps within 500 ms. Links
 * that UrlMatcher marked as stock open a stock jump with the link text. Other links open in the
 * PDF viewer, titled with the prospectus string, when the URL ends in ".pdf" or ".PDF", and
 * through openLiveUrl otherwise.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.view.View
import com.dordevo.parse.R
import com.dordevo.parse.WeiBoContentTextUtil
import com.dordevo.parse.span.WeiBoContentClickableSpan
import com.draledor.common.tools.UiUtil
import router.ProviderHub

class UrlClickSpan(
        private val activity: Activity,
        private val isStock: Boolean,
        private val linkText: String,
        private val url: String) : WeiBoContentClickableSpan(activity) {

    override fun onClick(widget: View) {
        if (UiUtil.isFastClick(500)) {
            return
        }
        if (isStock) {
            // linkText is UrlMatcher's replacement label, so it still carries its two leading &
            // placeholder characters.
            WeiBoContentTextUtil.openStockJump(activity, linkText, "")
        } else {
            // Only these two spellings count as PDF; a suffix like ".Pdf" goes to openLiveUrl.
            if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                ProviderHub.openPdfPage(activity,activity.getString(R.string.wb_ipo_prospectus),url)
            } else {
                ProviderHub.openLiveUrl(activity,url)
            }
        }

    }
}
