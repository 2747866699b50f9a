/*
 * Checks that a StrikeMarkerView built from the application context, when refreshed with an empty
 * entry list, shows "--" in its strike date TextView.
 */
package com.draledor.stock.ui.market.optionchain.marker

import android.widget.TextView
import com.dordevo.quotes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The volatility structure chart's marker, refreshed with the entries under the finger. */
@RunWith(RobolectricTestRunner::class)
class StrikeMarkerViewTest {

    @Test
    fun emptyEntryListShowsThePlaceholderDate() {
        val marker = StrikeMarkerView(RuntimeEnvironment.getApplication())
        marker.refreshContent(arrayListOf())
        // getText returns a CharSequence, so it is turned into a String before comparing.
        assertEquals("--", marker.findViewById<TextView>(R.id.tv_qt_marker_strike_date).text.toString())
    }
}
