/*
 * Starts a BrokerServer over a temporary folder of canned answers, opens the futures order page
 * that the ARouter provider returns, and waits until a row shows the stock code from those
 * answers. The answers are written first, each as a JSON file under POST in the folder the server
 * is then given. stop closes the server, clears two broker system properties and puts back the
 * domain map saved when the test instance was made.
 */
package com.dordevo.trade.order

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.application.ApplicationConfig
import com.dordevo.trade.core.router.provider.IOrderPageProvider
import com.dordevo.trade.core.router.provider.OrderPageRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The trade tab's order pages: the order page provider, found through ARouter, builds the futures order list, which
 * asks the trade server for the status counts and then the open orders, and shows them as rows.
 */
@RunWith(RobolectricTestRunner::class)
class OrderPageProviderTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null
    /**
     * Read when the instance is built, before the test swaps in its own domains, so stop can
     * restore it for later tests.
     */
    private val domains = HSAppUrl.urlMap

    @After
    fun stop() {
        server?.close()
        HSAppUrl.urlMap = domains
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun futuresOrderListShowsTheServersOrders() {
        answer("stock/queryOrderStatusCountSingle", "{\"pendingStatistics\":{\"statusOptions\":[\"2\"]}," +
            "\"completedStatistics\":{\"statusOptions\":[\"8\"],\"statusCountList\":[]}}")
        answer("futures/real/entrustList", "{\"lastPage\":true,\"list\":[{\"stockCode\":\"HSI2412\",\"stockNameEn\":\"HSI Futures\"," +
            "\"exchangeType\":\"F\",\"entrustBs\":\"1\",\"status\":\"2\",\"entrustPrice\":\"19800\",\"entrustAmount\":\"1\"}]}")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Trade" to "")) }
        val provider = ARouter.getInstance().build("/trade_provider/order_module_page").navigation() as IOrderPageProvider
        val page = provider.getFuturesOrderFragment(OrderPageRequest(accountNo = "F001"))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Polls up to 100 times, draining the main looper with 50 ms sleeps in between, so the
        // page gets about 5 s to show the row before the final assertion.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(page.requireView(), "HSI2412")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(page.requireView(), "HSI2412"))
    }

    /**
     * Wraps data in an envelope whose ro part has ok set to true, and creates the folders the path
     * needs.
     */
    private fun answer(path: String, data: String) = File(this.data.root, "POST/$path.json").apply { parentFile!!.mkdirs() }
        .writeText("{\"ro\":{\"ok\":true,\"respCode\":\"10000000\",\"respMsg\":\"\"},\"data\":$data}")

    /**
     * Depth-first search for a shown TextView whose text contains the given string, not only
     * equals it.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
