/*
 * Tests DTSwipeActions, a RecyclerView, with an adapter of 100 px tall TextView rows and one
 * primary action with the id "delete". A leftward drag on the first row must leave it shifted by
 * -72 px. After a draw pass, a tap near the right edge must report the action for adapter position
 * 0 through the swipe callback and move the row back to 0. The second test detaches and reattaches
 * the list, inserts a row at the top, and expects that new first row to swipe the same way.
 */
package com.dordevo.hs_design_token.widget.swipeactions

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui.QMUISwipeViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTSwipeActionsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    /**
     * Every touch uses y = 50, the middle of the first 100 px row, with the same time for down and
     * event.
     */
    private fun RecyclerView.touch(action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50f, 0))
    }

    @Test
    fun swipingAnItemShowsItsActionAndATapOnItIsReported() {
        val list = DTSwipeActions(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<QMUISwipeViewHolder>() {
            // Each row is a full-width TextView exactly 100 px tall, which fixes which row lies
            // under y = 50.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                QMUISwipeViewHolder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) })
            override fun onBindViewHolder(holder: QMUISwipeViewHolder, position: Int) {
                (holder.itemView as TextView).text = "Row $position"
            }
            override fun getItemCount() = 3
        }
        val selectedRows = mutableListOf<Int>()
        list.primaryAction { builder, _ -> builder.actionId("delete"); true }
        list.setSwipeCallback(object : DTSwipeActions.SwipeCallback {
            override fun onActionSelected(swipeAction: ItemSwipeAction?, selected: RecyclerView.ViewHolder?, action: SwipeAction?) {
                // Only calls that carry both a swipe action and an action are counted, and each
                // records the row's adapter position.
                if (swipeAction != null && action != null) selected?.let { selectedRows += it.adapterPosition }
            }
        })
        // A 600 px tall list shows all three 100 px rows, so child 0 is adapter position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
        val row = list.getChildAt(0)

        // From x = 900 to 500 in two moves is a 400 px leftward drag; on release the row settles
        // at -72 px instead of following the finger.
        list.touch(MotionEvent.ACTION_DOWN, 900f)
        list.touch(MotionEvent.ACTION_MOVE, 700f)
        list.touch(MotionEvent.ACTION_MOVE, 500f)
        list.touch(MotionEvent.ACTION_UP, 500f)
        assertEquals(-72f, row.translationX)

        // The draw runs before a tap at x = 1050, which lies inside the 72 px strip uncovered from
        // x = 1008 to the right edge.
        list.draw(Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)))
        list.touch(MotionEvent.ACTION_DOWN, 1050f)
        list.touch(MotionEvent.ACTION_UP, 1050f)
        assertEquals(listOf(0), selectedRows)
        // Once the action is reported, the row is back at zero translation.
        assertEquals(0f, row.translationX)
    }

    @Test
    fun aRowAddedAfterTheListLeftTheScreenAndCameBackCanStillBeSwiped() {
        // Attaching to an activity's window makes the later removeView and addView real detach and
        // attach events.
        val root = FrameLayout(context)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        // getItemCount reads this variable, so raising it before notifyItemInserted keeps the
        // count in line with the inserted row.
        var count = 3
        val list = DTSwipeActions(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<QMUISwipeViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                QMUISwipeViewHolder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) })
            override fun onBindViewHolder(holder: QMUISwipeViewHolder, position: Int) {}
            override fun getItemCount() = count
        }
        list.primaryAction { builder, _ -> builder.actionId("delete"); true }
        val layout = { list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 600) }
        root.addView(list)
        layout()
        // The list is detached from the window and attached again before the insert.
        root.removeView(list)
        root.addView(list)
        count = 4
        list.adapter!!.notifyItemInserted(0)
        // After this layout the inserted row is at the top, under y = 50.
        layout()

        list.touch(MotionEvent.ACTION_DOWN, 900f)
        list.touch(MotionEvent.ACTION_MOVE, 700f)
        list.touch(MotionEvent.ACTION_MOVE, 500f)
        list.touch(MotionEvent.ACTION_UP, 500f)
        // findChildViewUnder(100, 50) picks whichever row is now first, which is the inserted one.
        assertEquals(-72f, list.findChildViewUnder(100f, 50f)!!.translationX)
    }
}
