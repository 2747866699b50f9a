/*
 * Shows a DTPopoverView next to this layout, one at a time. The styling is read once, at
 * construction. Each showPopover call dismisses a popover that is showing, builds a new one with
 * the current listeners, and measures it. It then derives an offset from the direction flags, the
 * layout direction and the popup size, and shows the popup at that window point. Set the listeners
 * before calling showPopover.
 */
package com.dordevo.hs_design_token.widget.popover

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.widget.DTMarker
import kotlin.math.abs

class DTPopoverTrigger @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), DTMarker {
    /**
     * Read once, so every popover shown by this trigger shares the same styling.
     */
    private val attrs = DTPopoverHelper().initAttrs(context, attrs)
    private var popoverView: DTPopoverView? = null
    var popoverClickListener: OnPopoverClickListener? = null
    var popoverIconClickListener: OnPopoverIconClickListener? = null

    fun showPopover(text: CharSequence?) {
        if (popoverView?.isShowing() == true) {
            popoverView?.dismiss()
        }
        popoverView = DTPopoverView(
            context,
            attrs,
            text,
            popoverClickListener,
            popoverIconClickListener,
        )
        // The popup is measured without constraints before it is shown, because every offset below
        // depends on its width and height.
        val contentView = popoverView!!.getContentView()
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED,
        )
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        val isLeft = attrs.bubbleDirection and BubbleView.directionLeft != 0
        val isRight = attrs.bubbleDirection and BubbleView.directionRight != 0
        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

        // A fixed 4dp gap, converted to pixels, between the bubble and the trigger.
        val yGravity = 4.dpToPxInt(context)

        // The offset is 10% of the popup size; for example, a 200px-wide popup gives ratioW = 20.
        val ratio = 0.1f
        val ratioW = (popupWidth * ratio).toInt()
        // Top is checked first, then bottom, left and right. The default value bottom|left
        // therefore takes the bottom branch with isLeft.
        val pair = if (attrs.bubbleDirection and BubbleView.directionTop != 0) {
            val ratioH = (popupHeight * ratio).toInt()
            val moveX = when {
                isRight -> {
                    if (isRtl) -(width + ratioW) else -(popupWidth - ratioW)
                }
                // When neither left nor right is set, the popup is centred. For a 100px trigger
                // and a 200px popup, x works out to the trigger's left edge minus 50.
                !isLeft -> {
                    -(width + Math.abs(width - popupWidth) / 2f).toInt()
                }
                !isRtl -> {
                    -(width + ratioW)
                }
                else -> {
                    -(popupWidth - ratioW)
                }
            }
            val moveY = -ratioH + yGravity
            moveX to moveY
        } else if (attrs.bubbleDirection and BubbleView.directionBottom != 0) {
            val ratioH = (popupHeight * ratio).toInt()

            val moveX = when {
                isRight -> {
                    if (isRtl) -(width + ratioW) else -(popupWidth - ratioW)
                }
                !isLeft -> {
                    -(width + Math.abs(width - popupWidth) / 2f).toInt()
                }
                !isRtl -> {
                    -(width + ratioW)
                }
                else -> {
                    -(popupWidth - ratioW)
                }
            }
            // For example, with the trigger top at 500, a height of 40, a popup height of 100 and
            // an 8px gap, y = 500 + 40 - 140 + 10 - 8 = 402, so the popup sits above the trigger.
            val moveY = -(height + popupHeight) + ratioH - yGravity
            moveX to moveY
        } else if (attrs.bubbleDirection and BubbleView.directionLeft != 0) {
            val moveX = if (isRtl) -(width + popupWidth - ratioW + yGravity) else -ratioW + yGravity
            // Once the height is added back, y = trigger top + height/2 - popupHeight/2, which
            // centres the popup vertically on the trigger.
            val moveY = -abs(height / 2f + popupHeight / 2f).toInt()
            moveX to moveY
        } else if (attrs.bubbleDirection and BubbleView.directionRight != 0) {
            val moveY = -abs(height / 2f + popupHeight / 2f).toInt()
            val moveX = if (isRtl) -ratioW + yGravity else -(width + popupWidth - ratioW + yGravity)
            moveX to moveY
        } else {
            // With no direction bit set, the offset is zero and the popup's corner goes at the
            // trigger's bottom-right.
            0 to 0
        }
        val (moveX, moveY) = pair
        val location = IntArray(2)
        getLocationInWindow(location)
        // The trigger width and height are added back here, so all the offsets above are measured
        // from the trigger's bottom-right corner in window coordinates.
        val x = moveX + location[0] + width
        val y = moveY + location[1] + height

        popoverView?.showAtLocation(this@DTPopoverTrigger, Gravity.NO_GRAVITY, x, y)
    }

    fun dismiss() = popoverView?.dismiss()
}
