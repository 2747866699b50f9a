/*
 * Shows a count badge beside a view by reusing or inflating a BadgeView inside that view's parent.
 * showBadge asks CachedValueLoader for the count and hands it to updateBadge, while showAlignRight
 * takes the count and top margin from its caller. Both paths go through findOrCreateBadge and then
 * setCount, which caps the text at 99+.
 */
package com.draledor.stock.badge

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dordevo.common.R
import com.draledor.common.tools.UiUtil
import com.draledor.controls.badge.BadgeView
import com.draledor.stock.tool.CachedValueLoader

import kotlin.jvm.JvmStatic

object BadgeHelper {
    @JvmStatic
    fun showBadge(target: View?) {
        // A null target means no fetch and no badge.
        if (target == null) return
        CachedValueLoader.fetchValue { it ->
            updateBadge(target, it)
        }
    }

    private fun updateBadge(anchor: View, count: Int) {
        findOrCreateBadge(anchor).apply {
            setCount(this, count)
            // The last argument is 5dp for counts under 10 and 0 otherwise; for example, 7 gets
            // 5dp and 12 gets 0.
            setTargetView(
                anchor,
                UiUtil.dipToPxInt(5),
                UiUtil.dipToPxInt(10),
                if (count < 10) UiUtil.dipToPxInt(5) else 0
            )
        }
    }

    @JvmStatic
    fun showAlignRight(target: View, count: Int, topMargin: Int) {
        findOrCreateBadge(target, true).apply {
            setCount(this, count)
            setTargetView(target, topMargin, 0, 0)
        }
    }

    // Reuses a BadgeView already placed in the anchor's parent, otherwise inflates a new one
    private fun findOrCreateBadge(anchor: View, alignRight: Boolean = false): BadgeView {
        // The anchor must already sit in a ViewGroup, or this cast fails.
        val parent = (anchor.parent as ViewGroup)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The first BadgeView among the siblings is returned, so repeated calls update one
            // badge instead of adding more.
            if (child is BadgeView) return child
        }
        return createBadge(parent, alignRight)
    }

    private fun createBadge(parent: ViewGroup, alignRight: Boolean): BadgeView {
        // Inflating with attachToRoot false does not add the badge to the parent here.
        return (LayoutInflater.from(parent.context)
            .inflate(R.layout.cm_hs_badge, parent, false) as BadgeView).apply {
            (layoutParams as (FrameLayout.LayoutParams)).gravity = (Gravity.END or Gravity.TOP)
            hideOnNull = true
        }
    }

    private fun setCount(badge: BadgeView, count: Int) {
        // For example, 42 shows "42" and 150 shows "99+"; zero and negative counts show their
        // digits.
        if (count <= 99) {
            badge.badgeText = count.toString()
        } else {
            badge.badgeText = "99+"
        }
    }

}
