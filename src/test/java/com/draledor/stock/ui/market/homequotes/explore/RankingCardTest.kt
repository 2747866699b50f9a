/*
 * Serves a quote detail answer, maps only the Quotation domain for the current environment, and
 * opens the ranking card fragment in CommonActivity with a module description in its arguments. It
 * polls up to 300 rounds, about 15 seconds, for the row's stock name. It then checks that the card
 * shows both the module name from its arguments and that stock name.
 */
package com.draledor.stock.ui.market.homequotes.explore

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.draledor.activity.CommonActivity
import com.draledor.stock.ui.market.homequotes.explore.ranking.ExploreRankingCardFragment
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

/** The explore page's ranking card lists the rows the quote server ranks. */
@RunWith(RobolectricTestRunner::class)
class RankingCardTest {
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
    fun theCardListsTheRankedStocks() {
        // One ranked row is served, and the test looks for its name field.
        File(data.root, "POST/hq/queryAllHQDetail.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"securityCode\":\"00700\",\"name\":\"Tencent\",\"dataType\":\"10000\",\"lastPrice\":\"400\"," +
                "\"highAndLowLimited\":\"2.5\",\"isRealTime\":\"1\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://hq.broker.example")) }

        // The module arrives as a JSON string under explore_module_bean. The Rankings title the
        // test checks comes from moduleName here, not from any server answer.
        val args = Bundle().apply { putString("explore_module_bean", "{\"moduleCode\":\"Ranking\",\"moduleName\":\"Rankings\"}") }
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(ExploreRankingCardFragment::class.java).setBundle(args)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val root = activity.window.decorView
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "Tencent")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Rankings"))
        assertTrue(hasText(root, "Tencent"))
    }

    private fun hasText(view: View, text: String): Boolean {
        // Exact match, and only shown views count, so a row name in a hidden view does not end the
        // loop.
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
