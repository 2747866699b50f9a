/*
 * Shows a one-time bubble popup with a share ad's text next to a share view. isNeedShow tells
 * callers whether a position's bubble was already shown or has no text. show() picks the anchor
 * view and posts showBubble, which inflates the bubble layout, displays it and records in SpUtils,
 * under the enum's name, that this position has been shown. dismiss() closes the current bubble if
 * there is one.
 */
package com.dordevo.share_business.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.cpiz.android.bubbleview.BubbleFrameLayout
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.cpiz.android.bubbleview.RelativePos
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.share_business.R
import com.dordevo.share_business.api.entity.ShareADEntity
import com.dordevo.share_business.helper.ShareAdvertiseHelper.ShareAdvertiseID
import com.dordevo.share_business.helper.ShareAdvertiseHelper.getShareAD
import com.draledor.stock.ext.dpToPxInt

@Instrumented
class SharePopupHelper(context: Context?, adID: ShareAdvertiseID) {
    private var context: Context? = null
    private var adType: ShareAdvertiseID = adID

    private var bubble: BubblePopupWindow? = null

    companion object {
        /**
         * The shown flag is written only after the bubble is displayed, keyed by the enum's
         * toString, which is the same key isNeedShow reads.
         */
        private fun showBubble(helper: SharePopupHelper, target: View?, adData: ShareADEntity) {
            val bubbleView =
                XMLParseInstrumentation.inflate(
                    LayoutInflater.from(helper.context),
                    R.layout.share_popup_bubble_view,
                    null
                )
            val textView = bubbleView.findViewById<TextView>(R.id.tvBubble)
            textView.text = adData.content
            helper.bubble = BubblePopupWindow(bubbleView, bubbleView as BubbleFrameLayout)
            helper.bubble!!.j(false)
            helper.bubble!!.i(true)
            helper.bubble!!.showArrowTo(
                target,
                RelativePos(
                    0,
                    2
                ), 0, dpToPxInt(5)
            )
            SpUtils.getDefault().putBoolean(helper.adType.toString(), true)
        }

        /**
         * Returns true only when the flag was never set and the cached ad has non-empty content;
         * show() itself checks neither condition.
         */
        fun isNeedShow(adID: ShareAdvertiseID): Boolean {
            if (SpUtils.getDefault().getBoolean(adID.toString(), false)) {
                return false
            }
            return (getShareAD(adID)?.content?.isEmpty() == false)
        }
    }

    /**
     * Looked up again on each access, so it reflects the latest fetched ad config.
     */
    private val adEntity: ShareADEntity?
        get() = getShareAD(adType)

    init {
        this.context = context
    }

    /**
     * Does nothing when no bubble has been shown.
     */
    fun dismiss() {
        bubble?.dismiss()
    }

    fun show(shareView: View) {
        if (null == context) return
        val adData = adEntity
        if (null == adData) return

        // For a ViewGroup the bubble points at its first child, and a group with no children gets
        // no bubble; any other view is used directly.
        var targetView: View? = shareView
        if (shareView is ViewGroup){
            targetView =  if ((shareView).childCount >= 1) (shareView).getChildAt(0) else null
        }
        // post defers the bubble to the target view's UI message queue instead of showing it
        // during the current call.
        targetView?.post { SharePopupHelper.showBubble(this, targetView, adData) }
    }
}
