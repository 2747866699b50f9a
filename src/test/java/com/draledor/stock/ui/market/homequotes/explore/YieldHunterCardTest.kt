/*
 * Serves a recommended option product list, maps only the Trade domain for the current
 * environment, and opens the yield-hunter card fragment in CommonActivity with its module
 * description in the arguments. The answer nests one product, one put contract group and one
 * contract detail. The test waits for that detail's name and then checks it next to the module
 * name. Up to 300 rounds of idling and 50 ms sleeps bound the wait at about 15 seconds.
 */
package com.draledor.stock.ui.market.homequotes.explore

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.draledor.activity.CommonActivity
import com.draledor.stock.ui.market.homequotes.explore.yieldhunter.YieldHunterCardFragment
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The explore page's yield-hunter card shows its module title and the products the trade server recommends. */
@RunWith(RobolectricTestRunner::class)
class YieldHunterCardTest {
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
    fun theCardListsTheRecommendedOptionProducts() {
        // This path is under option/product rather than hq. Its data is a paged object with total
        // and rows, not a bare list.
        File(data.root, "POST/option/product/appRecommendList.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"total\":1,\"rows\":[{\"productId\":\"7\",\"stockCode\":\"TSLA\",\"optionContractList\":[{\"callOrPut\":\"P\"," +
                "\"contractCodeDetailList\":[{\"code\":\"TSLA250117P400000\",\"name\":\"TSLA 250117 400P\",\"expireDate\":\"2025-01-17\"," +
                "\"profit\":\"120\",\"yearProfitRate\":\"18.5\"}]}]}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Trade" to "https://trade.broker.example")) }

        val args = Bundle().apply {
            // moduleCode is PROFIT_HUNTER and moduleName is Yield hunter. The title assertion
            // reads moduleName, which no server answer supplies.
            putString("explore_module_bean", "{\"moduleCode\":\"PROFIT_HUNTER\",\"moduleName\":\"Yield hunter\"}")
        }
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(YieldHunterCardFragment::class.java).setBundle(args)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val root = activity.window.decorView
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only the contract name ends the loop early; the title from the arguments is asserted
            // after it.
            if (hasText(root, "TSLA 250117 400P")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Yield hunter"))
        assertTrue(hasText(root, "TSLA 250117 400P"))
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
