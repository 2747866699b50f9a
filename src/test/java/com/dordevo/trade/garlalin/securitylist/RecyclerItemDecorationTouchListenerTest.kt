/*
 * Feeds a hand-built down and up at one point to RecyclerItemDecorationTouchListener and checks
 * that a tap over a listed child of a sticky header reaches both of its callbacks. The anonymous
 * decoration puts the header of position 3, a FrameLayout holding one child view, under every
 * point, and the listener is given that child's id as the only id to watch. Each callback appends
 * a line saying whether it got that very child and at which position, so the one assertion checks
 * the views, the positions and the order the two callbacks run in.
 */
package com.dordevo.trade.garlalin.securitylist

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.common.widget.stickyrecyclerheader.StickyRecyclerHeadersDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tap on a listed child of a sticky header reaches the caller's callbacks. */
@RunWith(RobolectricTestRunner::class)
class RecyclerItemDecorationTouchListenerTest {

    @Test
    fun aTapOnAListedHeaderChildIsDelivered() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val header = FrameLayout(activity)
        val child = View(activity).apply { id = View.generateViewId() }
        header.addView(child)
        // a header at position 3 that covers the whole list
        val decor = object : StickyRecyclerHeadersDecoration<RecyclerView.ViewHolder>() {
            override fun findHeaderPositionAt(x: Int, y: Int) = 3
            override fun getHeaderView(parent: RecyclerView, position: Int, isFirst: Boolean) = header
            override fun isPointInHeader(parent: View?, x: Int, y: Int) = true
        }
        val listener = RecyclerItemDecorationTouchListener(activity, decor, listOf(child.id))
        val heard = mutableListOf<String>()
        listener.onChildClick = { v, position -> heard += "child ${v === child} $position" }
        listener.decorationClickListener = object : RecyclerItemDecorationTouchListener.OnItemDecorationClickListener {
            override fun onClick(childView: View, headerPosition: Int) { heard += "listener ${childView === child} $headerPosition" }
        }
        val rv = RecyclerView(activity)
        val t = SystemClock.uptimeMillis()

        // The down goes through onInterceptTouchEvent and the up, 50 ms later at the same spot,
        // through onTouchEvent, in that order; the RecyclerView is new and holds no items.
        listener.onInterceptTouchEvent(rv, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        listener.onTouchEvent(rv, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))

        assertEquals(listOf("child true 3", "listener true 3"), heard)
    }
}
