/*
 * Shows a bubble popup with a text message, arrow-pointed at an anchor view, and closes it after 2
 * seconds. At most one popup is kept, in `popup`, and a new one dismisses the previous one first.
 * `dismiss()` may be called at any time and does nothing when no popup has been shown.
 */
package com.draledor.stock.weibo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cpiz.android.bubbleview.BubbleFrameLayout
import com.cpiz.android.bubbleview.RelativePos
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.dordevo.common.R
import com.draledor.stock.ext.dpToPxInt
import handler.HandlerUtil

/**
 * 功能描述：气泡提示
 */

class BottomPopupHelper(private var context: Context?) {

    private var popup: BubblePopupWindow? = null

    fun dismiss() {
        if (popup != null) popup!!.dismiss()
    }

    /**
     * 弹出气泡提示，2 秒后自动关闭
     * @param shareView 所在的view
     * @param content 气泡提示内容
     */
    fun showSharePopup(shareView: View, content: String?) {
        // With no context, nothing is shown and no close timer is scheduled.
        if (context == null) {
            return
        }
        // Posting to the anchor's queue delays inflation and placement until the anchor has been
        // processed, so its position is available for the arrow.
        shareView.post {

            val inflater = LayoutInflater.from(context);
            val view = inflater.inflate(R.layout.common_popup_bubble_view, null);
            view.findViewById<TextView>(R.id.tvBubble).text = content;
            val builder = BubblePopupWindow(view, view as BubbleFrameLayout)
            builder.j(false)
            builder.i(false)
            // Closes any earlier popup before the new one replaces it.
            popup?.dismiss()
            popup = builder
            builder.showArrowTo(
                shareView, RelativePos(4, 1),
                0, 24.dpToPxInt()
            )
        }
        // The 2000 ms timer starts when this method is called, not when the posted block runs.
        // When it fires, `dismiss()` closes whichever popup is current at that moment.
        HandlerUtil.postDelayed({ dismiss() }, 2000)
    }
}
