/*
 * Opens each bar chart test page inside CommonActivity and draws its single_bar chart onto a
 * canvas that records rectangles. It counts the rectangles in the hs_bid colour; a page passes
 * when it drew at least one. The debug flag is saved when the test instance is made and put back
 * after each test.
 */
package com.draledor.stock.ui.market.detail.test

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.quotes.AppConfig
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bar chart test pages draw their random bars in the first bar colour. */
@RunWith(RobolectricTestRunner::class)
class BarTestPagesTest {
    /**
     * JUnit makes a new instance for each test, so this holds the flag as it was before that test
     * ran.
     */
    private val debugMode = AppConfig.isDebugMode

    @After
    fun restore() {
        AppConfig.isDebugMode = debugMode
    }

    private fun bars(page: Class<out Fragment>): Int {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val app = RuntimeEnvironment.getApplication()
        // The page class travels in the intent the builder creates, and CommonActivity shows that
        // page.
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(page).setTitleBar(true).createIntent(app)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chart = activity.findViewById<View>(R.id.single_bar)
        val canvas = WaveIntervalServerTest.Rects()
        // Only drawRect calls are recorded; other drawing goes to the plain Canvas and is not
        // counted.
        chart.draw(canvas)
        return canvas.drawn.count { it.second == activity.getColor(R.color.hs_bid) }
    }

    @Test
    fun theBarPageDrawsBars() {
        assertTrue(bars(BarFragment::class.java) > 0)
    }

    @Test
    fun theHorizontalBarPageDrawsBars() {
        assertTrue(bars(HorBarFragment::class.java) > 0)
    }
}
