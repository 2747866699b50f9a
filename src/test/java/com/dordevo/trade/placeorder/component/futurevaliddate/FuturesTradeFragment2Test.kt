/*
 * Hosts FuturesTradeFragment2 in a Robolectric activity and drives it through activity-scoped view
 * models: FuturesTradeVM for the tif type and the max buy/sell amounts, and BinSelectorVM for the
 * selector toggle. Each test pushes values into a view model, idles the main looper so the
 * fragment can react, then reads the fragment's views.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.R
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.draledor.common.tools.ResourceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The futures order panel: the tif type names its entry of ts_futures_tif, and the buying-power row hides while the bin selector shows. */
@RunWith(RobolectricTestRunner::class)
class FuturesTradeFragment2Test {

    @Test
    fun showsTheTifTypeAndHidesBuyingPowerUnderTheBinSelector() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FuturesTradeFragment2()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()

        // The test relies on the fragment using this same activity-scoped instance, so tif type 0
        // set here reaches its views.
        ViewModelProvider(activity)[FuturesTradeVM::class.java].setTifType(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResourceUtils.getStringArray2(R.array.ts_futures_tif)[0], root.findViewById<TextView>(R.id.tifTypeTV).text.toString())
        assertFalse(root.findViewById<View>(R.id.clockBtn).isEnabled)

        val bins = ViewModelProvider(activity)[BinSelectorVM::class.java]
        // The starting state is read first because the toggle flips it. The buying-power row is
        // expected visible exactly when the selector was shown before the toggle.
        val shown = bins.getShowBinSelector().value == true
        bins.toggleShowBinSelector()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(if (shown) View.VISIBLE else View.GONE, root.findViewById<View>(R.id.clBuyingPowerField).visibility)
    }

    @Test
    fun reEnablesTheSellSideWhenAShortPositionTurnsLongInCondType3() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // setOwnerLifecycle is called before the fragment is added, with 3 as the cond type named
        // in the test.
        val fragment = FuturesTradeFragment2().apply { setOwnerLifecycle(activity, 3) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        @Suppress("UNCHECKED_CAST")
        val amounts = ViewModelProvider(activity)[FuturesTradeVM::class.java].maxBuySellAmountLD as MutableLiveData<MaxBuySellAmount>
        // A negative position amount comes first and a positive one second, so the check covers
        // the change of sign, not a single value.
        amounts.value = MaxBuySellAmount(positionAmount = "-1")
        amounts.value = MaxBuySellAmount(positionAmount = "1")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.requireView().findViewById<TextView>(R.id.canSellTV).isEnabled)
    }
}
