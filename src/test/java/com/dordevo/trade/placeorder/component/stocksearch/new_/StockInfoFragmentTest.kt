/*
 * Adds StockInfoFragment to an activity and pushes a StockBean into the activity-scoped
 * TransStockVM's stockLD. It then checks the name text, the enabled state of the stock-name area
 * and the search icon. The name is polled, with a looper idle and a short real sleep between
 * checks, because it may not be set after a single looper pass.
 */
package com.dordevo.trade.placeorder.component.stocksearch.new_

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.stock.db.StockBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order page's stock strip: the stock picked for the order shows as code/name, with the search entry open (a new order). */
@RunWith(RobolectricTestRunner::class)
class StockInfoFragmentTest {

    @Test
    fun showsThePickedStockAsCodeAndName() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StockInfoFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ViewModelProvider(activity)[TransStockVM::class.java].stockLD.value = StockBean().apply {
            windCode = "00700"
            dataType = 10000
            // All three names get the same value, so the shown name matches whichever of them the
            // fragment picks.
            stockCnName = "Acme Holdings"; stockEnName = "Acme Holdings"; stockFtName = "Acme Holdings"
        }
        val name = fragment.requireView().findViewById<TextView>(R.id.tvName)
        // Up to 100 rounds of idling plus a 20 ms sleep, about two seconds. After that the
        // assertion below reports the last text shown.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (name.text.toString() == "00700/Acme Holdings") break
            Thread.sleep(20)
        }
        assertEquals("00700/Acme Holdings", name.text.toString())
        assertTrue(fragment.requireView().findViewById<View>(R.id.vStockName).isEnabled)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.ivSearch).visibility)
    }
}
