package com.hs.quotes.detail.tab

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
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

/**
 * A US stock's option tab opened on its GEX page (TAB_SECOND "5", gray switch 98 on) loads the expiry dates and the
 * GEX walls from the quote server and shows the walls the server sends.
 */
@RunWith(RobolectricTestRunner::class)
class OptionTabGexPageTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        UserCache.putString("GrayScaleFunction", "")
        GrayScaleManager.refreshGrayScaleMap()
    }

    @Test
    fun theGexPageShowsTheWallsTheServerSends() {
        val date = Clock.System.now().toLocalDateTime(TimeZone.of("America/New_York")).date.plus(10, DateTimeUnit.DAY).toString()
        val ok = "{\"ro\":{\"ok\":true,\"respCode\":\"10000000\"},\"data\":"
        answer("hq/queryUsOptionExerciseDateVosAndStrikeList", "$ok[{\"expireDate\":\"$date\",\"strikePrickeList\":[\"95\",\"100\",\"105\",\"110\"]}]}")
        answer("hq/queryStockOptionGexData", ok + "{\"underlyingPrice\":\"101\",\"callWall\":\"110.5\",\"putWall\":\"95.5\"," +
            "\"gammaWall\":\"102.5\",\"volTriggerWall\":\"99.5\",\"updateTime\":\"2026-12-16 16:00\",\"gexDataList\":[" +
            "{\"strikePrice\":\"100\",\"expireDataGexData\":[\"$date,0,,N,0,12.5\"]},{\"strikePrice\":\"105\",\"expireDataGexData\":[\"$date,0,,N,0,-3\"]}]}}")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://hq.broker.example")) }
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        UserCache.putString("GrayScaleFunction", "{\"98\":\"1\"}")
        GrayScaleManager.refreshGrayScaleMap()

        val args = Bundle().apply {
            putParcelable("stock_base_info", StockBaseInfo("Apple", "AAPL", 20000))
            putString("TAB_SECOND", "5")
        }
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(OptionTabFragment::class.java).setBundle(args)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        var shown = false
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            shown = hasText(root, "102.5") && hasText(root, "110.5") && hasText(root, "95.5") && hasText(root, "99.5") &&
                hasText(root, "2026-12-16 16:00")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    private fun answer(path: String, body: String) {
        File(data.root, "POST/$path.json").apply { parentFile!!.mkdirs() }.writeText(body)
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
