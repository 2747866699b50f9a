/*
 * Serves a futures market answer with one index contract, opens the futures tab fragment in
 * CommonActivity and waits for the buy view to be shown. It then checks that the contract's name
 * is not visible. The board therefore shows the buy link instead of the served row, even though
 * the server has data for it.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertFalse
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

/** The market's futures board asks the quote server for the contracts; without a futures quote level it shows the buy link instead. */
@RunWith(RobolectricTestRunner::class)
class FuturesBoardTest {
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
    fun withoutAFuturesLevelTheBoardOffersTheQuotesMall() {
        File(data.root, "POST/hq/queryFuturesMarketInfo.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"indexList\":[{\"name\":\"HSI Futures\",\"securityCode\":\"HSI2412\",\"dataType\":\"40000\"," +
                "\"lastPrice\":\"19800\",\"highAndLow\":\"120\",\"highAndLowLimited\":\"0.61\"}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(HsFutureTabFragment::class.java)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        // findViewById returns null until the layout holding tv_buy is inflated. The check
        // therefore uses a safe call and counts only a non-null, shown view.
        var buy: View? = null
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            buy = activity.window.decorView.findViewById(R.id.tv_buy)
            if (buy?.isShown == true) break
            Thread.sleep(50)
        }
        // Fails if all 300 rounds, about 15 seconds, pass without the buy view showing.
        assertTrue(buy != null && buy.isShown)
        // hasText skips hidden views, so the contract name passes this check whether its row is
        // hidden or never created.
        assertFalse(hasText(activity.window.decorView, "HSI Futures"))
    }


    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
