/*
 * Fixes the JVM class name for these top-level helpers, which hit-test touches and look up
 * drawables through ContextCompat.
 */
@file:JvmName("DTDialogKt")

package com.dordevo.hs_design_token.widget.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

internal fun View?.isTouchInsideView(event: MotionEvent?): Boolean {
    if (this != null && event != null) {
        val location = IntArray(2)
        this.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val topY = y
        val bottomY = y + this.height
        val leftX = x
        val rightX = x + this.width
        // Edges are inclusive, and the event's x and y are compared as window coordinates. A view
        // at x 10 with width 100 accepts 10 through 110. A null view or event returns false.
        if (event.x >= leftX && event.x <= rightX && event.y >= topY && event.y <= bottomY) {
            return true
        }
    }
    return false
}

fun Context.getCompatDrawable(@DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resId)
}
