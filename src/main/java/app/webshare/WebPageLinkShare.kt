/*
 * Shares a web page by copying its link to the clipboard and then reporting a share event. A menu
 * click goes to copyLink. copyLink builds the text, sets the primary clip and shows a success
 * toast. Unless a subclass takes over through hasCustomCopyHandler, it then calls
 * shareWithChannel. shareWithChannel reads the content type from the page's tracking data to
 * choose a content label for AppShareTracker. The default channel arguments report the share as a
 * copied link.
 */
package app.webshare

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import analytics.events.AppShareTracker
import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.global.AppGlobals
import sharelistener.ShareMenuAction

/**
 * 通过h5地址分享
 */
open class WebPageLinkShare(
    private val activity: Activity?,
    private val url: String?,
    private val title: String?,
    private val type: String?,
    private val webPageInfo: WebPageInfo?
) : ShareMenuAction {

    //默认传链接
    fun shareWithChannel(appShareType: String? = "链接", appShareChannel: String? = "复制链接") {
        // A null page info or an unrecognised type falls to the else branch and is reported as H5.
        when(webPageInfo?.menu?.share?.exts?.trackData_V2_4_200?.contentType) {
            "SNS_STATUS_FORUM" -> {
                shareContent("专栏文章", appShareType, appShareChannel)
            }

            "SNS_STATUS_LONG" -> {
                shareContent("社区长文", appShareType, appShareChannel)
            }

            "CMS_CONTENT" -> {
                shareContent("资讯文章", appShareType, appShareChannel)
            }

            else -> {
                shareContent("H5", appShareType, appShareChannel)
            }
        }
    }

    private fun shareContent(content: String, appShareType: String?, appShareChannel: String?) {
        AppShareTracker.trackAppShareClick(content, appShareChannel = appShareChannel, appShareType = appShareType)
    }

    override fun onClick() = copyLink()

    open fun copyLink() {
        // With no activity, nothing is copied, no toast is shown and nothing is reported.
        if (activity != null) {
            AppGlobals.getCurrentAvailableActivity2()
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only type CMS gets the decorated form: the title, or an empty string if it is null,
            // and the copy-link string resource are wrapped in 【】 ahead of the URL.
            // TextUtils.equals treats a null type as unequal to CMS.
            val textOtherApp = if (TextUtils.equals("CMS", type)) {
                "【${title ?: ""} - ${ResourceUtils.getStringById(R.string.copy_link_dordevo)}】${url}"
            } else {
                url ?: ""
            }
            val clip = ClipData.newPlainText("Label", textOtherApp)
            clipboard.setPrimaryClip(clip)
            ToastUtil.showIconToast(activity, R.drawable.icon_succeed, R.string.txt_copy_link_success)

            // Subclasses that return true here skip the default share report, so they can report
            // the share themselves.
            if (!hasCustomCopyHandler()) {
                shareWithChannel()
            }
        }
    }

    open fun hasCustomCopyHandler(): Boolean = false

}
