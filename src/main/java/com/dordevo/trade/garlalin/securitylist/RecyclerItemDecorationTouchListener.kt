/*
 * Detects taps on chosen child views inside sticky headers drawn by a
 * StickyRecyclerHeadersDecoration, which are painted rather than laid out and so receive no clicks
 * of their own. Every touch event feeds a gesture detector and is also hit-tested against the
 * header under the finger. Landing on a listed child makes onInterceptTouchEvent return true,
 * which routes the rest of the gesture here. Only a single tap-up plays the click sound and fires
 * the callbacks.
 */
package com.dordevo.trade.garlalin.securitylist

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.common.widget.stickyrecyclerheader.StickyRecyclerHeadersDecoration

class RecyclerItemDecorationTouchListener @JvmOverloads constructor(
    val mContext: Context,
    val mDecor: StickyRecyclerHeadersDecoration<*>,
    val mDecorationChildIds: List<Int> = ArrayList()
) : RecyclerView.SimpleOnItemTouchListener() {

    /**
     * A Java-friendly alternative to onChildClick; when both are set, both are called for the same
     * tap.
     */
    interface OnItemDecorationClickListener {
        fun onClick(childView: View, headerPosition: Int)
    }

    // 接收 View 类型的参数
    var onChildClick: ((View, Int) -> Unit)? = null
    var decorationClickListener: OnItemDecorationClickListener? = null
    private var mRecyclerView: RecyclerView? = null

    private val gestureDetector = GestureDetectorCompat(mContext, MyGestureListener())

    /**
     * With callOnChildClick false this only hit-tests; it stops at the first id in
     * mDecorationChildIds whose view contains the point, so list order decides overlaps.
     */
    private fun handleTouchOnChild(e: MotionEvent, callOnChildClick: Boolean): Boolean {
        val safeRecyclerView = mRecyclerView ?: return false

        // A negative position means no header lies under the touch point.
        val headerPosition = mDecor.findHeaderPositionAt(e.x.toInt(), e.y.toInt()).takeIf { it >= 0 } ?: return false

        val headerView = safeRecyclerView.let {
            mDecor.getHeaderView(it, headerPosition, false)
        } ?: return false

        mDecorationChildIds.forEach { childId ->
            headerView.findViewById<View?>(childId)?.takeIf {
                isTouchInView(e, it)
            }?.let {
                if (callOnChildClick) {
                    safeRecyclerView.playSoundEffect(SoundEffectConstants.CLICK)
                    onChildClick?.invoke(it, headerPosition)
                    decorationClickListener?.onClick(it, headerPosition)
                }
                return true
            }
        }
        return false
    }

    private fun isTouchInView(e: MotionEvent, child: View?) : Boolean {
        return child?.run {
            visibility == View.VISIBLE && mDecor.isPointInHeader(this, e.x.toInt(), e.y.toInt())
        } ?: false
    }

    private fun onTouch(rv: RecyclerView, e: MotionEvent): Boolean {
        // The RecyclerView is taken from the first event and never replaced afterwards.
        mRecyclerView ?: let {
            mRecyclerView = rv
        }
        gestureDetector.onTouchEvent(e)
        // Returns whether the touch hit a listed child without firing anything; this result is
        // what decides interception.
        return handleTouchOnChild(e, false)
    }

    @CallSuper
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return onTouch(rv, e)
    }

    @CallSuper
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        onTouch(rv, e)
        super.onTouchEvent(rv, e)
    }

    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * The tap handler receives this single tap-up event, so callbacks fire once per tap and
         * not on down or move events.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return handleTouchOnChild(e, true)
        }
    }
}
