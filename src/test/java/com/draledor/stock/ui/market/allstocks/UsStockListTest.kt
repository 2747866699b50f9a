/*
 * Writes one stock row for the all-details quote request and starts a BrokerServer on it. It opens
 * the US all-stocks fragment in CommonActivity with list type 22 and the show-as-activity flag.
 * The test then idles the main looper and sleeps in turns until a shown TextView contains the
 * stock name, for up to about 15 seconds.
 */
package com.draledor.stock.ui.market.allstocks

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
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

/** The market's US stock list asks the quote server for its rows (/hq/queryAllHQDetail) and shows them. */
@RunWith(RobolectricTestRunner::class)
class UsStockListTest {
    /**
     * A new folder for each test; it holds the reply file.
     */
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
    fun theListShowsTheStocksTheServerSends() {
        // The reply uses the success envelope with a single row in data; only the row's name is
        // looked for below.
        File(data.root, "POST/hq/queryAllHQDetail.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"name\":\"Acme Robotics\",\"securityCode\":\"ACMR\",\"dataType\":20000," +
                "\"lastPrice\":\"12.5\",\"highAndLow\":\"0.5\",\"highAndLowLimited\":\"4.17\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        // These arguments reach the fragment through the bundle that ActivityBuilder puts on the
        // intent.
        val args = Bundle().apply { putInt("listType", 22); putBoolean("is_show_as_activity", true) }
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(USAllStocksFragment::class.java).setBundle(args)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        var shown = false
        // 300 passes of 50 ms cap the wait near 15 seconds.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(activity.window.decorView, "Acme Robotics")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    /**
     * Recursive search through shown TextViews for a substring match; hidden views never count.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
