/*
 * Shows a StockFilterPopupWindow with two status rows under the activity's decor view, taps the
 * second row and records what both callbacks report. The expected list fixes their order:
 * onItemSelected gives the item's statusType, then onNameSelected gives its name.
 */
package com.dordevo.trade.common.widget

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dordevo.widget.StatusItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stock filter popup tells its caller which filter row was tapped. */
@RunWith(RobolectricTestRunner::class)
class StockFilterPopupWindowTest {

    @Test
    fun tappingARowTellsTheCallerTheChosenFilter() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = StockFilterPopupWindow(activity, listOf(StatusItem("1", "All"), StatusItem("2", "Held")), null)
        val heard = mutableListOf<String>()
        popup.onItemSelected = { heard += it.statusType }
        popup.onNameSelected = { heard += it }
        popup.showAsDropDown(activity.window.decorView)
        // Idling the main looper runs the posted layout work, so the list has child views by the
        // time getChildAt(1) is read.
        shadowOf(Looper.getMainLooper()).idle()

        popup.recyclerView.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The order "2" then "Held" means the item callback runs before the name callback on a
        // single tap.
        assertEquals(listOf("2", "Held"), heard)
    }
}
