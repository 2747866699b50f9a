/*
 * Drags the thumbs of a DTRangeSeekBar laid out at 1000 by 80 and reads both thumb values from
 * rangeSeekBarState. The first drag moves the left thumb from near the track's left end to its
 * midpoint. The second drags the right thumb from the track's right end toward the left end, and
 * the values show it stopping at the left thumb.
 */
package com.dordevo.hs_design_token.widget.slider

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTRangeSeekBarTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    /**
     * Sends down, move and up with one timestamp at y = 40, the vertical middle of the 80 px bar;
     * there is only one move, so the gesture jumps straight to toX.
     */
    private fun View.drag(fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 40f, 0))
        }
    }

    @Test
    fun draggingAThumbMovesItsValueButNotPastTheOtherThumb() {
        val bar = DTRangeSeekBar(context, Robolectric.buildAttributeSet().build())
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 80)
        // Half the track length, so left + thumb is the track's midpoint.
        val thumb = bar.progressWidth / 2f
        // The track is centred, so its left edge is at half the spare width; a progressWidth of
        // 800 gives 100.
        val left = (1000 - bar.progressWidth) / 2f

        bar.drag(left + 5, left + thumb)
        // A draw into an off-screen bitmap runs before the values are first read.
        bar.draw(Canvas(Bitmap.createBitmap(1000, 80, Bitmap.Config.ARGB_8888)))
        // Values of 50 and 100 put the left thumb at mid-track and the right thumb still at its
        // end.
        assertEquals(listOf(50f, 100f), bar.rangeSeekBarState.map { it.value })

        // Starting at the right end and moving to 10 px from the left, the right value stops at
        // 50, equal to the left thumb.
        bar.drag(left + bar.progressWidth, left + 10)
        assertEquals(listOf(50f, 50f), bar.rangeSeekBarState.map { it.value })
    }
}
