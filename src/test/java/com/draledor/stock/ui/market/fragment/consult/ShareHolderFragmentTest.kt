/*
 * Checks that the holders card lists an institution even when its answer has no change value. The
 * test writes one shareholder answer and starts the broker server. It then points every address in
 * HSAppUrl's map at that server and adds the card to a bare host activity. It polls the main
 * looper until the institution's name appears or about five seconds pass. The stop method restores
 * the debug flag, closes the server and clears the broker properties.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.hs.kmp.biz.net.HSAppUrl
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

/** A stock's holders card (ShareHolderFragment) lists the institutions the server answers. */
@RunWith(RobolectricTestRunner::class)
class ShareHolderFragmentTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = 0x7f0a777a })
        }
    }

    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null
    private val debugMode = AppConfig.isDebugMode

    @After
    fun stop() {
        AppConfig.isDebugMode = debugMode
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun anInstitutionWithoutAChangeValueIsStillListed() {
        // The only holder gives a name and a percentage of shares and leaves out any change field,
        // which is the case under test.
        File(data.root, "POST/us/fin/hq/queryShareholders.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"shareholdersVos\":[{\"investorName\":\"Acme Capital\",\"sharesOutstandingPer\":\"5.1\"}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        // Keeps every key of the map and its inner maps but replaces each address with this
        // server's HTTP address. As a result, requests that take their host from the map reach the
        // local answers. A null map stays null.
        HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        AppConfig.isDebugMode = true
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = ShareHolderFragment().apply {
            arguments = Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("Acme", "AAPL", 20000)) }
        }
        host.supportFragmentManager.beginTransaction().add(0x7f0a777a, page).commitNow()
        var shown = false
        // Up to 100 rounds: run the main looper's pending work, look for the name, and sleep 50 ms
        // so the request can finish.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(page.requireView(), "Acme Capital")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    /**
     * Exact whole-text match on any TextView, found depth-first through every ViewGroup.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
