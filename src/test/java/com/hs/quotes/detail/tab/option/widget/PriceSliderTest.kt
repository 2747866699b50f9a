package com.hs.quotes.detail.tab.option.widget

import android.view.View.MeasureSpec
import com.draledor.stock.ext.dpToPxInt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The strike range slider of the GEX strike dialog. */
@RunWith(RobolectricTestRunner::class)
class PriceSliderTest {

    @Test
    fun strikesSetAfterLayoutPutTheLastOneAtTheTrackEnd() {
        val slider = PriceSlider(RuntimeEnvironment.getApplication())
        slider.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        slider.layout(0, 0, 1000, 300)

        slider.setData(listOf("100", "105", "110"), "105")

        // The right thumb sits on the last strike, at the track's end (width minus the edge padding); its label centres on it.
        val label = slider.rightPriceLabel
        assertEquals(1000f - (dpToPxInt(3) + 30f), (label.left + label.right) / 2f, 1f)
    }
}
