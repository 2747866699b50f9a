/*
 * Tests the profit/loss analysis feature through ARouter and a live page. The first test resolves
 * the provider route, gets IPLAProvider by type and asks it for the analysis fragment class. It
 * opens that class in CommonActivity with a stock argument, then waits for the option's ask price
 * to show. The second opens PLAFragment directly and records the row counts of two wheels. It
 * detaches and reattaches the fragment so its view is rebuilt, then checks that the popup list and
 * wheels have not gained duplicate rows. Both tests write the same option parameter reply and
 * start BrokerServer before applying the build config.
 */
package com.dordevo.pla

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.config.AppConfigInitializer
import com.dordevo.pla.provider.PLAProvider
import com.dordevo.router.provider.IPLAProvider
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.quotation.StockBaseInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The pla tables reach ARouter: the provider's P/L analysis page shows the option price the quote server sends. */
@RunWith(RobolectricTestRunner::class)
class PlaRoutesTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun providerOpensTheAnalysisPageWithTheServersAskPrice() {
        // One call option with distinct ask, bid, mid and option prices, so a shown 3.45 can only
        // come from askPrice.
        File(data.root, "POST/v1/hq/queryOptionProfitLossParam.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000"},"data":{"parentPrice":"190.5","riskFreeRate":"0.04","optionList":[""" +
                """{"securityCode":"AAPL990621C190000","askPrice":"3.45","bidPrice":"3.40","midPrice":"3.42","optionPrice":"3.43",""" +
                """"strikePrice":"190","expireDate":"2099-06-21","iv":"0.3","lotSize":"100","optionType":"C"}]}}"""
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        // completion fills the postcard from ARouter's generated route tables; a destination of
        // PLAProvider proves the table for /pla/provider was loaded.
        val postcard = ARouter.getInstance().build("/pla/provider").also { LogisticsCenter.completion(it) }
        assertEquals(PLAProvider::class.java, postcard.destination)
        // Navigation by interface type returns the registered implementation, which must be
        // PLAProvider itself.
        val provider = ARouter.getInstance().navigation(IPLAProvider::class.java)
        assertTrue(provider is PLAProvider)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The argument is stored under the key stock_base_info, and its security code matches the
        // option code in the reply.
        val args = Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("AAPL Call", "AAPL990621C190000", 20003)) }
        CommonActivity.ActivityBuilder().setTargetClass(provider.claPLAFragment()).setBundle(args).start3(host)
        // start3 only records an intent on the host; the page is built from that intent.
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The price box starts on the ask price of the server's only option.
        assertTrue(waitFor(page.window.decorView, "3.45"))
    }

    @Test
    fun popupAndWheelsKeepTheirRowsWhenThePageViewIsRebuilt() {
        File(data.root, "POST/v1/hq/queryOptionProfitLossParam.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000"},"data":{"parentPrice":"190.5","riskFreeRate":"0.04","optionList":[""" +
                """{"securityCode":"AAPL990621C190000","askPrice":"3.45","bidPrice":"3.40","midPrice":"3.42","optionPrice":"3.43",""" +
                """"strikePrice":"190","expireDate":"2099-06-21","iv":"0.3","lotSize":"100","optionType":"C"}]}}"""
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val args = Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("AAPL Call", "AAPL990621C190000", 20003)) }
        CommonActivity.ActivityBuilder().setTargetClass(PLAFragment::class.java).setBundle(args).start3(host)
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(waitFor(page.window.decorView, "3.45"))
        // The page leaves and comes back (as in a pager): the fragment is kept and its view built again.
        val fragments = page.supportFragmentManager
        // The test relies on CommonActivity adding its target under the tag targetFragment.
        val fragment = fragments.findFragmentByTag("targetFragment")!!
        // Counts taken after the price has loaded, and before the rebuild, are the baseline for
        // the later check.
        val wheelRows = listOf(R.id.wv_pla_check_1, R.id.wv_pla_check_2).map { fragment.requireView().findViewById<RecyclerView>(it).adapter!!.itemCount }
        fragments.beginTransaction().detach(fragment).commitNow()
        // detach destroys the fragment's view while keeping the instance; attach creates a new
        // view, so the view setup runs a second time.
        fragments.beginTransaction().attach(fragment).commitNow()
        val popup = fragment.requireView().findViewById<RecyclerView>(R.id.rv_pla_pop_content)
        // exp, plate and price, once each
        assertEquals(3, popup.adapter!!.itemCount)
        // the price and volatility wheels keep their values, once each
        assertEquals(wheelRows, listOf(R.id.wv_pla_check_1, R.id.wv_pla_check_2).map { fragment.requireView().findViewById<RecyclerView>(it).adapter!!.itemCount })
    }

    /**
     * Polls up to 300 times, running due main-looper tasks and sleeping 50 ms each time, and
     * reports whether the text appeared instead of failing.
     */
    private fun waitFor(root: View, text: String): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, text)) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Whole-text equality on shown TextViews, so "3.45" does not match "13.45" or a labelled
     * value.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
