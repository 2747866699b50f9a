/*
 * Share-menu action that copies a link to the system clipboard, shows a success toast and, by
 * default, sends a share-click analytics event with the page's content type.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils

import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.information.WebPageInfo

import sharelistener.ShareMenuAction

import analytics.events.AppShareTracker

open class CopyLinkCallbackHelper(
        private val activity: Activity?,
        private val url: String,
        private val title: String,
        private val type: String,
        private val webPageInfo: WebPageInfo?
) : ShareMenuAction {
    private fun trackCopy(content: String?) {
        AppShareTracker.trackAppShareClick(content, elementPosition = "", appShareChannel = "", appShareType = "")
    }

    open fun shouldTrackCopy(): Boolean {
        return false
    }

    override fun onClick() {
        activity ?: return
        val clipboard = activity.getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager
        // An empty type gets composed text: title, " - ", the copy_link_dordevo string, then url.
        // Any other type copies the url alone.
        val clipData = ClipData.newPlainText("Label", if (TextUtils.equals("", type)) {
            title + " - " + ResourceUtils.getStringById(R.string.copy_link_dordevo) + url
        } else {
            url
        })
        clipboard.setPrimaryClip(clipData)
        ToastUtil.showIconToast(activity, R.drawable.icon_succeed, R.string.txt_copy_link_success)
        // Tracking runs when shouldTrackCopy returns false, which is the base default; a subclass
        // that returns true suppresses the event.
        if (!shouldTrackCopy()) {
            trackCopy(webPageInfo?.getContentTypeForStatistic())
        }
    }
}
