/*
 * Builds a DTChoiceComponents with two items, taps the second row, and expects the checked-changed
 * listener to report only that row's id. After a fresh layout it expects the rows' selected flags
 * to read false then true.
 */
package com.dordevo.hs_design_token.widget.choice

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTChoiceComponentsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun tappingAnItemShowsItCheckedAndMovesTheSingleChoice() {
        val view = DTChoiceComponents(context)
        view.setChoiceList(
            DTChoiceItem("a", "Alpha", null, true, true, null, null),
            DTChoiceItem("b", "Beta", null, false, true, null, null),
        )
        var checked: List<String> = emptyList()
        // The listener replaces the captured ids on every call, so the assertion sees the last
        // reported set.
        view.addOnItemsCheckedChangedListener { items -> checked = items.map { it.id } }
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        val list = view.findViewById<RecyclerView>(R.id.dtChoiceRecyclerView)
        // Two child views must exist before the tap, which needs the measure and layout just
        // above.
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        assertEquals(listOf("b"), checked)
        // A second measure and layout pass lets the list rebind its rows before their selected
        // state is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        // Reads isSelected on the two child views by index, so it relies on both rows being laid
        // out in adapter order.
        assertEquals(listOf(false, true), (0..1).map { list.getChildAt(it).isSelected })
    }
}
