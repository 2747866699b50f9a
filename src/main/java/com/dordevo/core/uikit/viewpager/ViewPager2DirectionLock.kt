/*
 * Lets the first child, a ViewPager2, swipe horizontally while vertical drags are left to other
 * views. At the start of each gesture, paging is enabled again. The first move past the touch slop
 * fixes the direction for the rest of the gesture and disables paging for vertical drags. Events
 * are always passed on unchanged.
 */
package com.dordevo.core.uikit.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ViewPager2DirectionLock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var directionLocked = false

    /**
     * Only a ViewPager2 placed at index 0 is affected; any other child makes the lock do nothing.
     */
    private fun getViewPager(): ViewPager2? = getChildAt(0) as? ViewPager2

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Clears the lock and re-enables paging so each gesture picks its direction
                // afresh.
                directionLocked = false
                getViewPager()?.isUserInputEnabled = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Once locked, later moves in the same gesture do not change the choice.
                if (!directionLocked) {
                    val dx = abs(ev.x - downX)
                    val dy = abs(ev.y - downY)
                    if (dx > touchSlop || dy > touchSlop) {
                        directionLocked = true
                        // A drag exactly as far horizontally as vertically counts as horizontal,
                        // so paging stays on.
                        val verticalDrag = dy > dx
                        getViewPager()?.isUserInputEnabled = !verticalDrag
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
