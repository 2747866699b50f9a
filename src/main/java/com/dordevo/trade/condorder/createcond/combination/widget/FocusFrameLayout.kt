/*
 * Hides the soft keyboard when a touch lands outside the EditText that has focus inside this
 * layout. On each dispatched touch it builds the focused edit text's bounds in screen coordinates
 * and compares them with the raw touch point.
 */
package com.dordevo.trade.condorder.createcond.combination.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import statistics.InputMethodHelper
import skin.support.widget.SkinCompatFrameLayout

/**
 * @Description  当edittext 失去焦点时，隐藏键盘
 */
class FocusFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val focusView = findFocus()
        (focusView as? EditText)?.let {
            val position = intArrayOf(0, 0)
            focusView.getLocationOnScreen(position)
            val l = position[0]
            val t = position[1]
            val rect = Rect(l, t, l + focusView.width, t + focusView.height)
            // With a null event there is no point to compare, so it goes straight to the normal
            // dispatch.
            if (ev == null) {
                return super.dispatchTouchEvent(null);
            }
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            if (!rect.contains(x, y)) {
                focusView.clearFocus()
                // Focus moves to this layout once the edit text gives it up, and then the keyboard
                // is hidden; the touch is still passed on below, never consumed.
                requestFocus()
                InputMethodHelper.hideKeyboard(it, context)
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
