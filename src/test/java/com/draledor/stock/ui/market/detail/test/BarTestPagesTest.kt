package com.draledor.stock.ui.market.detail.test

import android.graphics.Bitmap
import android.graphics.Canvas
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
import org.robolectric.annotation.GraphicsMode

/** The bar chart test pages draw their random bars in the first bar colour. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarTestPagesTest {
    private val debugMode = AppConfig.isDebugMode

    @After
    fun restore() {
        AppConfig.isDebugMode = debugMode
    }

    private fun barPixels(page: Class<out Fragment>): Int {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(page).setTitleBar(true).createIntent(app)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chart = activity.findViewById<View>(R.id.single_bar)
        val bitmap = Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { it == activity.getColor(R.color.hs_bid) }
    }

    @Test
    fun theBarPageDrawsBars() {
        assertTrue(barPixels(BarFragment::class.java) > 0)
    }

    @Test
    fun theHorizontalBarPageDrawsBars() {
        assertTrue(barPixels(HorBarFragment::class.java) > 0)
    }
}
