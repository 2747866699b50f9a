/*
 * Each test dispatches a redirect type code and a JSON payload through
 * ProviderHub.dispatchRedirect from a plain activity, then drains the main looper so anything
 * posted to it runs before the checks. Type 170 starts a host activity whose target_name is
 * HistoryOrderListFragment and whose target_bundle carries the payload's exchangeType. Type 128
 * shows a dialog instead of starting a page, with the stock name and base price filled in from the
 * payload.
 */
package com.dordevo.trade.common.redirect

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dordevo.trade.R
import com.dordevo.trade.order.orderlist.ui.HistoryOrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import router.ProviderHub

/** The trade module's redirect (found through ServiceLoader) opens its pages for its redirect types. */
@RunWith(RobolectricTestRunner::class)
class TsRedirectTest {
    @Test
    fun historyOrderRedirectOpensTheHistoryOrderList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProviderHub.dispatchRedirect(activity, "170", "{\"exchangeType\":\"P\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HistoryOrderListFragment::class.java.name, started.getStringExtra("target_name"))
        assertEquals("P", started.getBundleExtra("target_bundle")!!.getString("exchangeType"))
    }

    @Test
    fun gridBackTestRedirectShowsTheTestedGrid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProviderHub.dispatchRedirect(activity, "128",
            "{\"stockCode\":\"00700\",\"stockName\":\"TENCENT\",\"dataType\":\"1\",\"basePrice\":\"320.5\"}")
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog returns the last dialog Robolectric saw created, which here is the one
        // the redirect opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("TENCENT", dialog.findViewById<TextView>(R.id.tv_stock_name).text.toString())
        assertEquals("320.5", dialog.findViewById<TextView>(R.id.tv_test_standard_price).text.toString())
    }
}
