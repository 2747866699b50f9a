/*
 * Opens the grid back-test page through GridBackTestFragment.start and replays the started intent
 * into a TranslucentStatusCommonActivity on a 360 by 720 dp screen. It then polls the visible text
 * until the recommended strategy's gains appear. The data comes from a local BrokerServer reading
 * the broker/condorder folder. The class starts that server once and closes it afterwards,
 * clearing its system properties.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.draledor.activity.TranslucentStatusCommonActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Paths
import java.time.Duration

/**
 * The grid back-test page of a stock takes the stock from its arguments (ARouter injection), asks the stand-in for the
 * recommended strategy (`/gridBackTest/recommend`, data folder `broker/condorder`) and shows its gains.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class GridBackTestPageTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(GridBackTestPageTest::class.java.getResource("/broker/condorder")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theRecommendedStrategyShowsItsGains() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The started intent is read back from the host's shadow, so the page receives exactly the
        // arguments start puts in it.
        GridBackTestFragment.start(from, "00700", "Acme Holdings", 10000, false)
        val intent = shadowOf(from).nextStartedActivity
        val root = Robolectric.buildActivity(TranslucentStatusCommonActivity::class.java, intent).setup().get().window.decorView
        // Polls up to 200 times, each time advancing the looper 50 ms and sleeping 50 ms, and
        // stops once +12.34% is on screen.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (texts(root).contains("+12.34%")) break
            Thread.sleep(50)
        }
        val shown = texts(root)
        // The stock name comes from the start arguments and the three percentages from the
        // recommended strategy; on failure, the message lists everything visible.
        assertTrue(shown.toString(), shown.containsAll(listOf("Acme Holdings", "+12.34%", "+5.60%", "+6.74%")))
    }

    /**
     * Collects, depth first, the text of every shown TextView that has a nonzero size. A hidden or
     * unmeasured view is skipped together with all its children, so text inside it never matches.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
