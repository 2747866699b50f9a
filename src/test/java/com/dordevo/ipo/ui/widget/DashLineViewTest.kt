package com.dordevo.ipo.ui.widget

import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A dash line made in code, with no colour resource, takes a skin change without crashing. */
@RunWith(RobolectricTestRunner::class)
class DashLineViewTest {
    @Test
    fun aLineMadeInCodeTakesASkinChange() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val line = DashLineView(activity)
        activity.setContentView(line)
        line.applySkin()
    }
}
