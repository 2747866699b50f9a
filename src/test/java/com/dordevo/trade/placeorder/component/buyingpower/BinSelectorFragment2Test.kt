/*
 * Hosts BinSelectorFragment2 in a bare FragmentActivity and taps its views, checking the
 * activity's BinSelectorVM value, the text colours and the count callback. Each test adds the
 * fragment with commitNow and idles the main looper before touching any view, and each tap is
 * followed by another idle before anything is read. The VM is fetched from the activity's
 * ViewModelProvider after the fragment is added.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.draledor.common.tools.ResourceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The futures bin selector: tapping Cash / Margin sets the activity's BinSelectorVM choice and colours the picked one. */
@RunWith(RobolectricTestRunner::class)
class BinSelectorFragment2Test {

    @Test
    fun tappingCashThenMarginSwitchesTheBin() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BinSelectorFragment2()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val vm = ViewModelProvider(activity)[BinSelectorVM::class.java]
        val cash = fragment.requireView().findViewById<TextView>(R.id.byCashTV)
        val margin = fragment.requireView().findViewById<TextView>(R.id.byMarginTV)

        // Cash sets the choice to true and turns its own text to the accent colour.
        cash.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, vm.getCheckByCashBin().value)
        assertEquals(ResourceUtils.getColor(R.color.hs_accent), cash.currentTextColor)

        margin.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Margin sets false and the colours swap: margin takes the accent and cash goes back to
        // hs_text_second.
        assertEquals(false, vm.getCheckByCashBin().value)
        assertEquals(ResourceUtils.getColor(R.color.hs_accent), margin.currentTextColor)
        assertEquals(ResourceUtils.getColor(R.color.hs_text_second), cash.currentTextColor)
    }

    @Test
    fun cashChoiceIsKeptForTheNextPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BinSelectorFragment2()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.requireView().findViewById<TextView>(R.id.byCashTV).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // This second activity has its own ViewModel store, yet its BinSelectorVM reads true, so
        // the choice made in the first outlives that activity's model.
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertEquals(true, ViewModelProvider(next)[BinSelectorVM::class.java].getCheckByCashBin().value)
    }

    @Test
    fun takingTheMaximumTellsTheHost() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BinSelectorFragment2()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val heard = mutableListOf<String>()
        fragment.countClickListener = object : BinSelectorFragment2.CountClickListener {
            // Each callback appends a line, so the assertion shows which ran, how often and with
            // what values.
            override fun onCountSelected(divisor: Int, count: Long) { heard += "1/$divisor $count" }
            override fun onClickMaxCount(count: Long, chineseTitle: String) { heard += "max $count $chineseTitle" }
        }
        val buy = fragment.requireView().findViewById<TransPositionCheckView2>(R.id.buyPositionCheckView)
        // The max amount "100" is later reported as the Long count 100.
        buy.setMaxAmount("100")

        buy.findViewById<TextView>(R.id.tv_max).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one line: onClickMaxCount ran once with 100 and its title, and onCountSelected
        // never ran.
        assertEquals(listOf("max 100 最大可买"), heard)
    }
}
