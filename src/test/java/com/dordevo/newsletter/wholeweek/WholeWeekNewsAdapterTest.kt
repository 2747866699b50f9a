/*
 * Renders WholeWeekNewsAdapter in a RecyclerView laid out by hand at 1080 by 1920 and inspects the
 * resulting views. The first test binds a date header and one flash item with a related stock,
 * then looks for the item's title, body, stock name and time. The second binds an item whose body
 * contains an HTML link and taps the middle of the link text with a down and an up event. It then
 * drains every activity the tap started and checks that none is a view intent for the link's
 * address.
 */
package com.dordevo.newsletter.wholeweek

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The flash-news list shows a date header and an item with its time, title, text and related stock change. */
@RunWith(RobolectricTestRunner::class)
class WholeWeekNewsAdapterTest {
    @Test
    fun headerAndItemShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val header = LiveBroadcastData().apply { itemType = LiveBroadcastData.TYPE_HEADER; date = "03-05" }
        val item = LiveBroadcastData().apply {
            date = "03-05"; time = "09:30"; weiboId = "w1"; originalPic = ""; title = "Oil jumps"; content = "Brent rises after the output cut"
            stockMessage = listOf(LiveBroadcastData.StockMessageBean().apply {
                stockName = "Acme Energy"; securityCode = "00883"; dataType = "20000"; highAndLowLimited = "3.10"; status = "0"
            })
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The layout params give the list a real size; without one the RecyclerView would have no
        // room and bind no rows.
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 1920))
        // Only the data list, the activity and an empty map are passed; the other arguments are
        // null, so the bind path must cope without them.
        list.adapter = WholeWeekNewsAdapter(mutableListOf(header, item), null, activity, null, null, null, HashMap())
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows now
        // rather than on a later frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // contains is used, so each text may be part of a longer label; the header date is not
        // checked.
        for (text in listOf("Oil jumps", "Brent rises after the output cut", "Acme Energy", "09:30")) {
            assertTrue(text, hasText(root, text))
        }
    }

    @Test
    fun aTapOnALinkInTheTextOpensNoLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val item = LiveBroadcastData().apply {
            // redirectUrl differs from the link's href, so opening the item itself would not trip
            // the assertion.
            date = "03-05"; time = "09:30"; weiboId = "w1"; originalPic = ""; redirectUrl = "http://example.com/live/w1"
            content = "Brent rises, <a href=\"https://example.com/cut\">details</a>"
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 1920))
        list.adapter = WholeWeekNewsAdapter(mutableListOf(item), null, activity, null, null, null, HashMap())
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        // The TextView holding the whole body, found because its text contains the link word.
        val content = findText(activity.window.decorView, "details")!!
        // A tap on the middle of the link text
        val offset = content.text.indexOf("details") + 3
        val layout = content.layout
        val line = layout.getLineForOffset(offset)
        val x = content.totalPaddingLeft + layout.getPrimaryHorizontal(offset)
        // x is the offset's horizontal position and y the middle of its line, both shifted by the
        // view's padding to give view coordinates.
        val y = content.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // An up event 50 ms after the down reads as a tap, not a long press.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes and returns one intent per call and returns null when none
        // remain, so the sequence collects them all.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertFalse(started.toString(), started.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://example.com/cut" })
    }

    /**
     * Returns the first shown TextView, in depth-first order, whose text contains the given piece,
     * or null.
     */
    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return view
        return (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
