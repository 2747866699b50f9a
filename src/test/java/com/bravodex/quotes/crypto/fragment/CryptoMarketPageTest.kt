package com.bravodex.quotes.crypto.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.draledor.activity.CommonActivity
import com.draledor.stock.config.MainConfigManager
import com.draledor.stock.config.getCommonConfigs
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.ProviderHub
import java.io.File

/** The market's crypto page, once the app config turns crypto quotes on, shows the index quotes the quote server sends. */
@RunWith(RobolectricTestRunner::class)
class CryptoMarketPageTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun answer(path: String, body: String) {
        File(data.root, "POST/$path.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":$body}"""
        )
    }

    @Test
    fun thePageShowsTheIndexQuotesTheServerSends() {
        val index = """{\"securityCodes\":[{\"securityCode\":\"BTCUSDT\",\"dataType\":\"90000\",""" +
            """\"cnName\":\"Bitcoin\",\"ftName\":\"Bitcoin\",\"enName\":\"Bitcoin\"}]}"""
        answer("config/app-common/all/v1", """{"patch":{},"sysMaintenanceConfig":null,"config":{"switches":{},"h5Urls":{},""" +
            """"commons":{"Cryptocurrencydata":"1","Crypto_Market_Index":"$index"}}}""")
        answer("global/base/hq/querySimpleBySecurityCodes",
            """[{"securityCode":"BTCUSDT","dataType":"90000","name":"BTC","quoteAsset":"USDT","lastPrice":"97000.5","highAndLow":"120","highAndLowLimited":"0.12"}]""")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Main" to "https://main.broker.example", "GlobalQuotation" to "https://ghq.broker.example"))
        }
        MainConfigManager.instance.refreshConfig(true)
        for (i in 0 until 200) {
            if (getCommonConfigs()["Cryptocurrencydata"] == "1") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("1", getCommonConfigs()["Cryptocurrencydata"])

        val page = ProviderHub.getQuotesCryptoProvider().getMarketCryptoMainFragment()
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(page).createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val root = activity.window.decorView
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "USDT")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Bitcoin"))
        assertTrue(hasText(root, "USDT"))
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
