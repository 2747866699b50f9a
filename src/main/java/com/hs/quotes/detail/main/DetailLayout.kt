/*
 * A ConstraintLayout that turns horizontal swipes into primary or secondary switch calls, each
 * left or right. dispatchTouchEvent locks the gesture's direction from raw coordinates.
 * onInterceptTouchEvent takes horizontal drags away from children unless blocked, and resolves
 * swipes on ACTION_UP. onTouchEvent resolves gestures that this layout handles itself. An
 * event-bus DisallowInterceptEvent stops interception for the current gesture. Registration
 * follows attach and detach.
 */
package com.hs.quotes.detail.main

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.log.Logger
import events.EventBusHelper
import event.DisallowInterceptEvent
import kotlin.math.abs

class DetailLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyle: Int = 0) : ConstraintLayout(context,
    attrs,
    defStyle) {

    companion object {

        private const val TAG = "DetailLayout"
        /**
         * Compared directly with rawX differences, so the threshold is 230 screen pixels at any
         * density.
         */
        private const val CONTROL_WIDTH = 230f
    }

    interface SwitchListener {

        fun onPrimarySwitch(left: Boolean)

        fun onSecondarySwitch(left: Boolean)
    }

    var actionBarArea: Rect? = null
    var interceptXInstance = 0f
    var interceptYInstance = 0f
    var touchInstance = 0f
    var isTouchActionBar = false
    private var labelFirst = true
    private var switchListener: SwitchListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0F
    private var downY = 0F
    private var directionLocked = false
    private var vertical = false
    private var intercepted = false

    private var downInActionBar = false
    private var interceptDisallowed = false

    fun setLabelFirst(isLabelFirst: Boolean) {
        labelFirst = isLabelFirst
    }

    fun setSwitchListener(switchListener: SwitchListener) {
        this.switchListener = switchListener
    }

    /**
     * Uses strict inequalities, so points on the edge count as outside. The caller passes
     * view-local x/y, so actionBarArea must be in this view's coordinates.
     */
    private fun isInActionBar(x: Float, y: Float): Boolean {
        if (actionBarArea != null && !actionBarArea!!.isEmpty) {
            if (x > actionBarArea!!.left && x < actionBarArea!!.right
                    && y > actionBarArea!!.top && y < actionBarArea!!.bottom) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the finger moved right by at least CONTROL_WIDTH, false when it moved left
     * by that much, and null otherwise or for vertical gestures. Example: down at rawX 100 and up
     * at 340 gives a difference of 240, which returns true.
     */
    private fun resolveSwitch(diffX: Float): Boolean? {
        if (vertical) {
            return null
        }
        if (diffX >= CONTROL_WIDTH) {
            return true
        }
        if (diffX <= -CONTROL_WIDTH) {
            return false
        }
        return null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disallowIntercept(signal: DisallowInterceptEvent) {
        Logger.debug(TAG, "disallowIntercept")
        // This is reset on every ACTION_DOWN in onInterceptTouchEvent, so it only affects the
        // gesture in progress.
        interceptDisallowed = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            vertical = false
            directionLocked = false
            downY = event.rawY
            downX = event.rawX
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // The vertical test runs first, so a move that passes the slop on both axes at once
            // locks the gesture as vertical.
            if (!directionLocked) {
                if (abs(event.rawY - downY) >= touchSlop) {
                    directionLocked = true
                    vertical = true
                } else if (abs(event.rawX - downX) >= touchSlop) {
                    directionLocked = true
                    vertical = false
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Multi-pointer events are passed straight to the default handling without any swipe
        // logic.
        if (event.pointerCount > 1) {
            return super.onInterceptTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                interceptXInstance = event.rawX
                interceptYInstance = event.rawY
                // Uses view-local coordinates for the hit test, while distances are measured from
                // raw screen coordinates.
                downInActionBar = isInActionBar(event.x, event.y)
                isTouchActionBar = false
                intercepted = false
                interceptDisallowed = false
            }
            MotionEvent.ACTION_MOVE -> {
                Logger.debug(TAG,
                    "onInterceptTouchEvent(MotionEvent.ACTION_MOVE): $touchSlop - ${event.rawX - interceptXInstance} - ${event.rawY - interceptYInstance} - $interceptDisallowed")
                // labelFirst or a down inside the action bar turns off move-time interception.
                if (interceptDisallowed || labelFirst || downInActionBar) {
                    return super.onInterceptTouchEvent(event)
                }
                val xInstance = abs(event.rawX - interceptXInstance)
                if (xInstance >= touchSlop) {
                    val yInstance = abs(event.rawY - interceptYInstance)
                    // Intercepts once the horizontal distance reaches the slop and is at least the
                    // vertical distance. With a slop of 16: dx 20 and dy 10 intercepts, but dx 20
                    // and dy 25 does not.
                    if (yInstance <= xInstance) {
                        Logger.debug(TAG,
                            "onInterceptTouchEvent(yInstance <= xInstance): $yInstance - $xInstance")
                        intercepted = true
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                Logger.debug(TAG, "onInterceptTouchEvent(ACTION_UP)")
                if (interceptDisallowed || isTouchActionBar) {
                    return super.onInterceptTouchEvent(event)
                }
                // Reached only when no move was intercepted. A swipe past the threshold picks
                // primary or secondary by where the down landed. Returning true intercepts the
                // ACTION_UP, so the child receives ACTION_CANCEL instead of a click.
                resolveSwitch(event.rawX - interceptXInstance)?.let { isLeft ->
                    if (downInActionBar) {
                        switchListener?.onPrimarySwitch(isLeft)
                    } else {
                        switchListener?.onSecondarySwitch(isLeft)
                    }
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> Logger.debug(TAG, "onTouchEvent(ACTION_MOVE)")
            MotionEvent.ACTION_UP -> {
                Logger.debug(TAG, "onTouchEvent(ACTION_UP)")
                // After a move-time interception, distance is measured from the intercept-time
                // down and reported as a secondary switch. Otherwise this layout took the down
                // itself, so distance is measured from touchInstance and reported as a primary
                // switch.
                if (intercepted) {
                    resolveSwitch(event.rawX - interceptXInstance)?.let { isLeft ->
                        switchListener?.onSecondarySwitch(isLeft)
                    }
                } else {
                    resolveSwitch(event.rawX - touchInstance)?.let { isLeft ->
                        switchListener?.onPrimarySwitch(isLeft)
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                Logger.debug(TAG, "onTouchEvent(ACTION_DOWN)")
                isTouchActionBar = true
                touchInstance = event.rawX
            }
        }
        // Always consumes, so once this layout takes a down it receives the rest of the gesture.
        return true
    }
}
