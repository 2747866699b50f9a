/*
 * A FrameLayout that, after each layout pass, walks its whole subtree and adds or clears overlay
 * border drawables. The choice follows LayoutBorderSwitch, and the border rule decides which views
 * get one.
 */
package com.dordevo.hs_design_token.debug.layoutborder

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dordevo.hs_design_token.debug.rule.ILayoutBorderRule

open class ViewBorderFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(
        context, attrs, defStyleAttr, defStyleRes
) {
    private var borderRule: ILayoutBorderRule? = null

    /**
     * Clears overlays on this view and every descendant, with no rule check.
     */
    private fun clearBordersRecursively(view: View) {
        if (view is ViewGroup) {
            clearOverlay(view)
            val childCount = view.childCount
            if (childCount == 0) return
            for (i in 0 until childCount) {
                val childView = view.getChildAt(i)
                clearBordersRecursively(childView)
            }
        } else {
            clearOverlay(view)
        }
    }

    private fun clearOverlay(view: View) {
        val viewOverlay = view.overlay
        // clear removes every drawable in the overlay, not only the borders added here.
        viewOverlay.clear()
    }

    private fun shouldShowBorder(view: View): Boolean {
        // A null rule means no view gets a border.
        return borderRule != null && borderRule!!.isShowBorder(view)
    }

    private fun addBorder(view: View) {
        // TextureView is skipped before the rule is asked.
        if(view is TextureView) return;
        if (!shouldShowBorder(view)) {
            return
        }
        try {
            val viewOverlay = view.overlay
            // Clearing first keeps repeated layout passes from stacking outlines, and gives each
            // pass a drawable sized to the new layout.
            viewOverlay.clear()
            viewOverlay.add(ViewBorderDrawable(view))
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
    }

    /**
     * Pre-order walk that starts with the container itself, so it can get a border too.
     */
    private fun addBordersRecursively(view: View) {
        if (view is ViewGroup) {
            addBorder(view)
            val childCount = view.childCount
            if (childCount == 0) return
            for (i in 0 until childCount) {
                val childView = view.getChildAt(i)
                addBordersRecursively(childView)
            }
        } else {
            addBorder(view)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Runs after super.onLayout, so children already have their final sizes when each border
        // drawable captures its bounds.
        super.onLayout(changed, left, top, right, bottom)
        if (LayoutBorderSwitch.isOpenLayoutBorder()) {
            addBordersRecursively(this)
        } else {
            clearBordersRecursively(this)
        }
    }

    /**
     * Set before the first layout; until then no borders are drawn.
     */
    fun setLayoutBorderRule(rule: ILayoutBorderRule?) {
        borderRule = rule
    }
}
