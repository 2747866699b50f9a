/*
 * Builds a DTTabLayout, fills it through updateTabs, gives it a 1080×120 px size and taps its tab
 * views, recording each listener callback with its fromClick flag and position. Both tests call
 * DtApp.init with the themed context before building the layout, and they lay it out before
 * reading or tapping tab views. The recorded lists fix the callback order. Filling the tabs
 * selects position 0 without a click. A tap on another tab reports the old tab unselected before
 * the new tab selected.
 */
package com.dordevo.hs_design_token.widget.tab

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.dordevo.hs_design_token.DtApp
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTTabLayoutTest {
    /**
     * Wraps the application in the AppCompat light theme so the widget is inflated against a real
     * theme rather than the bare application context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun tabsShowTheirTextsAndATapSelectsTheTappedTab() {
        DtApp.init(context)
        val layout = DTTabLayout(context, null)
        // Each entry is (fromClick, position). Only onTabSelected is overridden, so the
        // interface's other callbacks must have default bodies.
        val selections = mutableListOf<Pair<Boolean, Int>>()
        layout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(fromClick: Boolean, position: Int) {
                selections += fromClick to position
            }
        })
        layout.updateTabs(listOf(Tab("Stocks"), Tab("ETFs")))
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1080, 120)
        // The tab view at index 1 holds its label in the android.R.id.text1 child.
        assertEquals("ETFs", layout.getTabView(1)!!.findViewById<TextView>(android.R.id.text1).text.toString())
        layout.getTabView(1)!!.performClick()
        // The first pair comes from updateTabs picking tab 0 by itself, with fromClick false. Only
        // the tap yields true.
        assertEquals(listOf(false to 0, true to 1), selections)
        assertEquals(1, layout.currentSelect())
    }

    @Test
    fun tappingTheSelectedTabReportsAReselectAndSwitchingReportsTheOldTabUnselected() {
        DtApp.init(context)
        val layout = DTTabLayout(context, null)
        val events = mutableListOf<String>()
        layout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(fromClick: Boolean, position: Int) { events += "selected $position" }
            override fun onTabUnselected(fromClick: Boolean, position: Int) { events += "unselected $position" }
            override fun onTabReselected(fromClick: Boolean, position: Int) { events += "reselected $position" }
        })
        layout.updateTabs(listOf(Tab("Stocks"), Tab("ETFs")))
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1080, 120)
        layout.getTabView(1)!!.performClick()
        // A second tap on the already selected tab 1 yields only a reselect, with no unselect or
        // select around it.
        layout.getTabView(1)!!.performClick()
        layout.getTabView(0)!!.performClick()
        // The closing tap on tab 0 follows the same order as the first switch: the unselect of the
        // old tab comes before the select of the new one.
        assertEquals(
            listOf("selected 0", "unselected 0", "selected 1", "reselected 1", "unselected 1", "selected 0"),
            events
        )
    }
}
