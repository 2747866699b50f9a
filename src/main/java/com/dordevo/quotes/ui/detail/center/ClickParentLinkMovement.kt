/*
 * Lets links inside a TextView stay clickable, while a finger lifted on plain text that the link
 * handling did not consume is passed on as a click of the TextView's parent ViewGroup.
 */
package com.dordevo.quotes.ui.detail.center

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

class ClickParentLinkMovement : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        val result = super.onTouchEvent(widget, buffer, event)
        val parent=widget?.parent
        if (!result && event != null && event.action == MotionEvent.ACTION_UP && parent is ViewGroup) {
            return parent.performClick()
        }
        return result
    }
}
