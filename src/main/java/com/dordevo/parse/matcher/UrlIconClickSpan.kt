/*
 * Acts as the clickable icon drawn over the first two characters of a replaced URL. After a 500 ms
 * repeat-tap check, it routes the URL the same way as UrlClickSpan's non-stock branch: PDF
 * suffixes open the PDF viewer, and everything else opens through openLiveUrl.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import com.dordevo.parse.R
import com.draledor.common.tools.UiUtil
import router.ProviderHub
import richtext.ClickableImageSpan

class UrlIconClickSpan(
        drawable: Drawable?,
        private val url: String,
        private val activity: Activity,
        alignment: Int) : ClickableImageSpan(drawable, alignment) {

    override fun onClick(widget: View) {
        if (UiUtil.isFastClick(500)) {
            return
        }
        if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
            ProviderHub.openPdfPage(activity,activity.getString(R.string.wb_ipo_prospectus),url)
        } else {
            ProviderHub.openLiveUrl(activity,url)
        }
    }
}
