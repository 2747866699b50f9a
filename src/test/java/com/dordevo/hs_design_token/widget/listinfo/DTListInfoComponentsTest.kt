/*
 * Tests DTListInfoComponents and DTListSimpleItemView. The first test builds the list with the
 * mode attribute set to 5 and taps the second row. It expects the click listener to get that item,
 * and only that item object to end up selected, read from the items themselves. The second test
 * gives a simple item pressed and selected colours for its title and description, and checks that
 * both text views change colour with the view's pressed and selected states.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
class DTListInfoComponentsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun checkModeShowsTheRowsAndATapSelectsOnlyTheTappedRow() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_listInfo_mode, "5").build()
        val view = DTListInfoComponents(context, attrs)
        // The same objects passed to setInfoList are later read for isSelected, so the selection
        // has to be written back onto them.
        val a = DTListInfoItem("a", "Cash", null, null, null)
        val b = DTListInfoItem("b", "Margin", null, null, null)
        view.setInfoList(listOf(a, b))
        var clicked: String? = null
        view.setOnItemClickListener { _, item -> clicked = item.id }
        // Measure and layout let the RecyclerView create rows; without them childCount would be 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        val list = view.findViewById<RecyclerView>(R.id.dtRecyclerView)
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        assertEquals("b", clicked)
        assertEquals(listOf(false, true), listOf(a.isSelected, b.isSelected))
    }

    @Test
    fun simpleItemShowsItsPressedAndSelectedTextColors() {
        // Pressed is red and selected is green for both title and description, so one expected
        // value covers both text views.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dt_pressedTxtColor, "#FFFF0000").addAttribute(R.attr.dt_selectedTxtColor, "#FF00FF00")
            .addAttribute(R.attr.dt_desc_pressedTxtColor, "#FFFF0000").addAttribute(R.attr.dt_desc_selectedTxtColor, "#FF00FF00")
            .addAttribute(R.attr.dt_listInfo_title, "Cash").addAttribute(R.attr.dt_desc, "100").build()
        val view = DTListSimpleItemView(context, attrs)
        view.isPressed = true
        // 0xFFFF0000 is a Long literal because it does not fit a signed Int, so toInt() gives the
        // colour's Int form.
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFFFF0000.toInt()), listOf(view.mBinding.tvTitle.currentTextColor, view.mBinding.tvDesc.currentTextColor))
        // Pressed is cleared before selected is set, so the second check sees the selected colour
        // on its own.
        view.isPressed = false
        view.isSelected = true
        assertEquals(listOf(0xFF00FF00.toInt(), 0xFF00FF00.toInt()), listOf(view.mBinding.tvTitle.currentTextColor, view.mBinding.tvDesc.currentTextColor))
    }
}
