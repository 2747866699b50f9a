/*
 * A custom FrameLayout that opens a DTDropdownView popup anchored to itself and places it relative
 * to the first child's margins and the chosen gravity. Callers register a listener with
 * setOnDropdownClickListener, then call showDropdown with the options. showDropdown marks the
 * pre-selected option as checked, builds and measures the popup, and caps its width. If the popup
 * does not fit below, it is flipped above the trigger. Each item click is forwarded to the stored
 * listener, and the popup is closed when autoDismiss is set.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.ext.getScreenHeight
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.widget.DTMarker

class DTDropdownTrigger @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DTMarker {
    private val helper = DTDropdownHelper()
    private val attrs = helper.initAttrs(context, attrs)
    /**
     * Holds the popup from the latest showDropdown call, so that dismiss() and the item-click
     * callback can close it. It is reassigned on every call.
     */
    private var popup: DTDropdownView<*>? = null

    /**
     * Stored with a star projection because the item type is only known per call; showDropdown
     * casts it back to its own D.
     */
    private var listener: IDTDropdownListener<*>? = null
    private fun calculatePopWindowPos(anchorView: View, contentView: View, yoff: Int = 0): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorX = anchorLoc[0]
        val anchorY = anchorLoc[1]
        val anchorHeight = anchorView.getHeight()
        val screenHeight = anchorView.context.getScreenHeight()
        val contentHeight = contentView.measuredHeight
        val contentWidth = contentView.measuredWidth

        // 判断需要向上弹出还是向下弹出
        val isNeedShowUp = (screenHeight - anchorY - anchorHeight < contentHeight)
        if (isNeedShowUp) {
            windowPos[0] = anchorX + anchorView.width / 2 - contentWidth / 2
            windowPos[1] = anchorY - contentHeight - yoff
        } else {
            windowPos[0] = anchorX + anchorView.width / 2 - contentWidth / 2
            windowPos[1] = anchorY + anchorHeight + yoff
        }
        return windowPos
    }

    private fun isNotEnoughSpaceBelow(anchorView: View, contentView: View): Boolean {
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        val contentHeight = contentView.measuredHeight
        val screenHeight = anchorView.context.getScreenHeight()
        val anchorY = anchorLoc[1]

        val spaceBelow = screenHeight - anchorY - anchorHeight
        return spaceBelow < contentHeight
    }

    fun dismiss() = popup?.dismiss()

    fun <D : Any> setOnDropdownClickListener(listener: IDTDropdownListener<D>) {
        this.listener = listener
    }

    fun <D : Any> showDropdown(
        selections: List<CheckData<DropdownItem<D>>>?,
        preSelection: CheckData<DropdownItem<D>>? = null
    ) {
        if (selections == null) return
        // Checks every item whose originalData equals the pre-selection's, compared with ==. It
        // never unchecks anything already checked.
        selections.forEach { item ->
            if (preSelection != null && item.data?.originalData == preSelection.data?.originalData) {
                item.isChecked = true
            }
        }
        val popup = DTDropdownView(context, attrs, selections) { view, item ->
            (listener as? IDTDropdownListener<D>)?.onClick(view, item)
            if (attrs?.autoDismiss == true) this@DTDropdownTrigger.popup?.dismiss()
        }
        val firstChild = if (childCount > 0) {
            this.getChildAt(0)
        } else null
        val firstChildLp = firstChild?.layoutParams
        val marginLp = firstChildLp as? ViewGroup.MarginLayoutParams
        // Mirrors the card elevation steps used in DTDropdownView (2, 8 and 16 dp), so the
        // horizontal offset can compensate for the shadow around the card.
        val shadowOffset = when (attrs?.shadow) {
            1 -> 2.dpToPxInt(context)
            2 -> 8.dpToPxInt(context)
            3 -> 16.dpToPxInt(context)
            else -> 0
        }
        val contentView = popup.contentView
        // Measure specs of 0 mean UNSPECIFIED, so the content reports its natural size. Without
        // this step, measuredWidth and measuredHeight would not be set before they are read.
        contentView?.measure(0, 0)
        val contentWidth = contentView?.measuredWidth ?: 0
        // Caps the popup at two thirds of the screen width. Example: on a 1080 px screen, content
        // 900 px wide gets a popup width of 720.
        val maxContentWidth = (context.resources.displayMetrics.widthPixels * 2f / 3f).toInt()
        popup.width = if (contentWidth <= maxContentWidth) contentWidth else maxContentWidth
        this.popup = popup
        // Shifts the popup up by its own height plus the trigger height so that it sits above the
        // trigger. Example: screen 2000, anchorY 1700, trigger height 100, content 400. Space
        // below is 200 < 400, so the nudge is -500 and the popup spans 1300 to 1700.
        val nudge = if (this.isNotEnoughSpaceBelow(this, contentView!!)) {
            -contentView.measuredHeight - this.height
        } else
            0
        // Falls back to centred placement when attrs or its gravity is null.
        when (attrs?.gravity ?: Gravity.CENTER) {
            // Aligns the popup with the first child's start margin, minus the shadow offset. In
            // RTL the sign of the offset is reversed. Example: margin 16 px and shadow 16 px give
            // x = 0.
            Gravity.START -> {
                if (this.isLayoutRTL) {
                    popup.showAsDropDown(
                        this,
                        -(marginLp?.marginStart ?: 0) + shadowOffset,
                        nudge,
                        Gravity.TOP.or(Gravity.START)
                    )
                } else {
                    popup.showAsDropDown(
                        this,
                        (marginLp?.marginStart ?: 0) - shadowOffset,
                        nudge,
                        Gravity.TOP.or(Gravity.START)
                    )
                }
            }

            Gravity.END -> {
                // Negated end margin. In LTR the shadow offset is added to it, and in RTL the
                // whole offset is mirrored.
                val x = -(marginLp?.marginEnd ?: 0)
                if (this.isLayoutRTL) {
                    popup.showAsDropDown(this, -x - shadowOffset, nudge, Gravity.TOP.or(Gravity.END))
                } else {
                    popup.showAsDropDown(this, x + shadowOffset, nudge, Gravity.TOP.or(Gravity.END))
                }
            }

            else -> {
                // Uses the capped popup width. Example: width 400 and popup 600 give -100.
                val x = (this.width - popup.width) / 2
                popup.showAsDropDown(this, x, nudge, Gravity.CENTER_HORIZONTAL)
            }
        }
    }
}
