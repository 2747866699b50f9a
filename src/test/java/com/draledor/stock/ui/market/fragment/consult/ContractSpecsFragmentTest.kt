/*
 * Shows a futures contract's specs through ContractSpecsFragment in a bare AppCompat host, with a
 * broker server built on a temporary folder answering the contract info request. rows walks the
 * fragment's view tree and pairs each row's title with its content, in tree order. The test polls
 * until more than one pair appears, then checks the count, the first four pairs and the eleventh.
 * stop closes the server and clears the broker properties after each test.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.quotes.R
import com.draledor.stock.bean.quotation.StockBaseInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A futures contract's company tab (ContractSpecsFragment, which the stock page shows for futures): each of the
 * contract's specs shows under its title, the first notice date's row left out when the contract has none.
 */
@RunWith(RobolectricTestRunner::class)
class ContractSpecsFragmentTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            // The container id is written out here and again in the transaction below; the two
            // must match.
            setContentView(FrameLayout(this).apply { id = 0x7f0a7779 })
        }
    }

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
     * Walks depth-first and appends to out, which the recursion passes down so that every level
     * fills the same list.
     */
    private fun rows(view: View, out: MutableList<Pair<String, String>> = mutableListOf()): List<Pair<String, String>> {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val content = view.findViewById<TextView>(R.id.tv_content)
        // findViewById also searches descendants, so the parent check stops an outer group from
        // taking the first row's title and content and ending the walk there. A group that matches
        // as a row is not searched further.
        if (view is ViewGroup && title != null && content != null && title.parent === view) out.add(title.text.toString() to content.text.toString())
        else if (view is ViewGroup) for (i in 0 until view.childCount) rows(view.getChildAt(i), out)
        return out
    }

    @Test
    fun eachSpecShowsUnderItsTitle() {
        // Fifteen fields are sent, two of them empty strings.
        File(data.root, "POST/hq/future/contractInfo.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":{" +
                "\"contractCode\":\"HSI2606\",\"contractName\":\"Hang Seng Index Futures Jun 2026\",\"expireDate\":\"2026-06-29\"," +
                "\"underlying\":\"Hang Seng Index\",\"exchange\":\"HKFE\",\"contractType\":\"Index futures\",\"contractSize\":\"HKD 50 a point\"," +
                "\"currency\":\"HKD\",\"minimumVariableUnit\":\"1 point\",\"contractValue\":\"HKD 1,200,000\",\"tradingHours\":\"09:15-16:30\"," +
                "\"timezone\":\"HKT\",\"exchangeSpecification\":\"\",\"deliveryWay\":\"Cash settled\",\"firstNoticeDate\":\"\"}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = ContractSpecsFragment().apply {
            arguments = Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("Hang Seng Index Futures", "HSI2606", 100)) }
        }
        host.supportFragmentManager.beginTransaction().add(0x7f0a7779, page).commitNow()
        var shown = emptyList<Pair<String, String>>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = rows(page.requireView())
            // A single row does not end the wait. Polling goes on until a second row appears or
            // 100 passes of 50 ms run out.
            if (shown.size > 1) break
            Thread.sleep(50)
        }
        // Fourteen rows are expected for the fifteen fields sent. Passing the rows as the message
        // shows what was read when a check fails.
        assertEquals(shown.toString(), 14, shown.size)
        assertEquals(shown.toString(), listOf("Contract name" to "Hang Seng Index Futures Jun 2026", "Contract code" to "HSI2606",
            "Expiry date" to "2026-06-29", "Underlying" to "Hang Seng Index"), shown.take(4))
        // The eleventh row, index 10, carries the delivery way.
        assertEquals(shown.toString(), "Delivery" to "Cash settled", shown[10])
    }
}
