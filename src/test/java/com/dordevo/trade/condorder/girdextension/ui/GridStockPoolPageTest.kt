package com.dordevo.trade.condorder.girdextension.ui

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.draledor.activity.CommonActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Paths
import java.time.Duration

/** The grid stock pool lists the server's stocks one under another; a tap on a column header sorts them by it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class GridStockPoolPageTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(GridStockPoolPageTest::class.java.getResource("/broker/screens")!!.toURI()), 0, 0).pointApp()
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
    fun thePoolListsItsStocksAndTheBestYieldHeaderSortsThem() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val intent = CommonActivity.ActivityBuilder().setTargetClass(GridStockPoolFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val root = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get().window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (top(root, "Beta Bank") != null) break
            Thread.sleep(50)
        }
        assertTrue(top(root, "Acme Holdings")!! < top(root, "Beta Bank")!!)

        val bestYield = find(root, "Best yield")!!
        bestYield.performClick() // descending: 12.50 first
        bestYield.performClick() // ascending: 8.10 first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(top(root, "Beta Bank")!! < top(root, "Acme Holdings")!!)
    }

    /** The top of the view showing the text, when it is on screen. */
    private fun top(root: View, text: String): Int? {
        val rect = Rect()
        return find(root, text)?.takeIf { it.getGlobalVisibleRect(rect) }?.let { rect.top }
    }

    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
