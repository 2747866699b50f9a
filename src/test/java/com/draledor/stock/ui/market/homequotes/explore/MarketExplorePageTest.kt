/*
 * Serves two answers, the explore module list and the quote detail list, and maps the Main and
 * Quotation domains for the current environment. It then opens the explore fragment inside
 * CommonActivity. The test polls until the stock name from the quote answer shows, then checks
 * that the module name from the module list and that stock name are both visible.
 */
package com.draledor.stock.ui.market.homequotes.explore

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.draledor.activity.CommonActivity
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

/** The market tab's explore page asks the platform for its modules and shows a card for each, with the card's data. */
@RunWith(RobolectricTestRunner::class)
class MarketExplorePageTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Wraps the given JSON as the data field of a success envelope and writes it under path in the
     * temporary folder. The data parameter shadows the rule field, hence this.data.
     */
    private fun answer(path: String, data: String) {
        File(this.data.root, path).apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$data}"
        )
    }

    @Test
    fun thePageShowsTheModulesTheServerLists() {
        answer("POST/pdp/market/explore/modules.json", "[{\"moduleCode\":\"Ranking\",\"moduleName\":\"Rankings\",\"sortNo\":1,\"status\":1}]")
        answer(
            "POST/hq/queryAllHQDetail.json",
            "[{\"securityCode\":\"00700\",\"name\":\"Tencent\",\"dataType\":\"10000\",\"lastPrice\":\"400\",\"highAndLowLimited\":\"2.5\",\"isRealTime\":\"1\"}]"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The domain map is keyed by the current environment's name, so a lookup for that
        // environment finds the Main and Quotation entries.
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Main" to "https://m.broker.example", "Quotation" to "https://hq.broker.example"))
        }

        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(MarketExploreFragment::class.java)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val root = activity.window.decorView
        // Up to 300 rounds, about 15 seconds. Running out of rounds throws nothing here; the
        // assertions below report which text is missing.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "Tencent")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Rankings"))
        assertTrue(hasText(root, "Tencent"))
    }

    private fun hasText(view: View, text: String): Boolean {
        // Exact match, and only views that are shown count.
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
