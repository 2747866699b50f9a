/*
 * Adds AgencyHoldTabFragment to a bare FragmentActivity with an investor ID, a name and a
 * MarketsBean. It commits at once and idles the main looper, then checks both market radio tabs
 * and the arguments of the child list fragment.
 */
package com.dordevo.stock.staragency.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.viewmodel.MarketsBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The holdings tab page, given an agency and its markets as the agency page gives its holdings list, shows both market tabs, HK first, for that agency. */
@RunWith(RobolectricTestRunner::class)
class AgencyHoldTabFragmentTest {
    @Test
    fun bothMarketsShowForTheAgency() {
        val fragment = AgencyHoldTabFragment().apply {
            arguments = Bundle().apply {
                putString("investor_ID", "5955373")
                putString("investor_name", "Acme Capital")
                // The markets go in as a Parcelable under markets_number, and both tabs are
                // expected to show with it.
                putParcelable("markets_number", MarketsBean(3, 2))
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, and the idle then runs anything the
        // fragment posted while building its view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.radio_us).visibility)
        // HK must be both visible and checked, so it is the tab selected first.
        assertTrue(view.findViewById<RadioButton>(R.id.radio_hk).run { visibility == View.VISIBLE && isChecked })
        // The child under fragment_tag must carry the agency's ID and name, plus HK to match the
        // checked tab.
        val list = fragment.childFragmentManager.findFragmentByTag("fragment_tag")!!.requireArguments()
        assertEquals(listOf("5955373", "Acme Capital", "HK"), listOf("investor_ID", "investor_name", "market_type").map { list.getString(it) })
    }
}
