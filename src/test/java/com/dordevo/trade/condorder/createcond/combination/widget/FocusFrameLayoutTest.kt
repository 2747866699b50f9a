/*
 * Checks that FocusFrameLayout keeps focus on an EditText when a touch lands inside it, with the
 * field placed 300 px from the layout's top-left corner. The field is laid out in a resumed,
 * visible activity, given focus and watched by a focus listener. A single ACTION_DOWN at the
 * field's screen position is then dispatched straight to the layout.
 */
package com.dordevo.trade.condorder.createcond.combination.widget

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tap inside the focused field, placed away from the layout's origin, leaves the field focused. */
@RunWith(RobolectricTestRunner::class)
class FocusFrameLayoutTest {
    @Test
    fun aTapInsideAnOffsetFieldKeepsItsFocus() {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val activity = controller.get()
        val layout = FocusFrameLayout(activity)
        val field = EditText(activity)
        layout.addView(field, FrameLayout.LayoutParams(200, 80).apply { leftMargin = 300; topMargin = 300 })
        activity.setContentView(layout)
        // The activity must be visible and the looper idled so the field has a real on-screen
        // position before getLocationOnScreen reads it.
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(field.requestFocus())
        var lost = false
        field.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) lost = true }

        val at = IntArray(2).also { field.getLocationOnScreen(it) }
        // The point is the field's screen origin plus 10 px on each axis, which lies well inside
        // its 200 by 80 bounds.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10f, at[1] + 10f, 0))
        assertFalse(lost)
    }
}
