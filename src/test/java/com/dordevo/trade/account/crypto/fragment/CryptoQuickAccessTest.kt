/*
 * Writes a canned three-entry answer for the quick-entries request into a temporary folder, serves
 * that folder with BrokerServer, points the app's platform host at it and applies the build
 * config, then attaches CryptoAccountHomeFragment to a Robolectric activity. The answer arrives
 * off the main thread, so the test alternates draining the main looper with short sleeps until the
 * menu adapter holds three items, then checks the item count and the grid's span count. stop()
 * closes the server and clears the broker.http and broker.socket properties so no later test
 * inherits them.
 */
package com.dordevo.trade.account.crypto.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.trade.R
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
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

/** The crypto account page lays out the quick entries the server sends, one column each up to five. */
@RunWith(RobolectricTestRunner::class)
class CryptoQuickAccessTest {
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
    fun theServersThreeQuickEntriesTakeThreeColumns() {
        // The path starts with the HTTP method and then follows the request path of the quick
        // entries.
        File(data.root, "POST/config/config-file/app/forum/digital-currency/quick-entries/v1.json")
            .apply { parentFile!!.mkdirs() }.writeText(
                "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                    "\"data\":[{\"code\":\"a\",\"name\":\"Deposit\"},{\"code\":\"b\",\"name\":\"Withdraw\"},{\"code\":\"c\",\"name\":\"Swap\"}]}"
            )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // the platform host, which broker.http repoints at the stand-in (as PrefApiTest does for the quote host)
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Main" to "https://platform.broker.example")) }
        AppConfigInitializer.applyBuildConfig()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CryptoAccountHomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val menu = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewMenu)
        // At most 200 rounds of 50 ms, about ten seconds; the loop exits early once three items
        // are bound.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (menu.adapter?.itemCount == 3) break
            Thread.sleep(50)
        }
        assertEquals(3, menu.adapter?.itemCount)
        assertEquals(3, (menu.layoutManager as GridLayoutManager).spanCount)
    }
}
