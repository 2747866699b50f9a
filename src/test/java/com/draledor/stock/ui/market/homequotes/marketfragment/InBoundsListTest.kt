/*
 * Serves an inline warrant list and opens the list through InBoundsFragment.start from a plain
 * activity. It then builds CommonActivity from the intent that call recorded. It polls up to 300
 * rounds, about 15 seconds, for the warrant's name and last price. On failure the assertion
 * message lists every visible text on the page.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.app.Activity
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
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The inline-warrant list opens in its host page, asks the quote server for its rows and shows them. */
@RunWith(RobolectricTestRunner::class)
class InBoundsListTest {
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
    fun theListShowsTheWarrantsTheServerSends() {
        // The list sits under the key inlneData, spelled as here. The test checks only the name
        // and lastPrice of the one row.
        File(data.root, "POST/hq/warrant/queryInlineDataList.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"inlneData\":[{\"name\":\"Acme Inline\",\"securityCode\":\"47123\",\"dataType\":10000," +
                "\"lastPrice\":\"0.231\",\"highAndLowLimited\":\"2.5\",\"lowerStrike\":\"18.00\",\"upperStrike\":\"22.00\"," +
                "\"dueDate\":\"2027-03-30\",\"lotSize\":\"10000\"}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric does not launch the started activity. nextStartedActivity returns the
        // recorded intent, so the page built from it has the extras start put there.
        InBoundsFragment.start(caller)
        val opened = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(CommonActivity::class.java, opened).setup().get()
        var shown = false
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(page.window.decorView, "Acme Inline") && hasText(page.window.decorView, "0.231")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(texts(page.window.decorView).toString(), shown)
    }

    /**
     * Collects the text of each shown text view in depth-first order. It is used only to explain a
     * failed assertion.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun hasText(view: View, text: String): Boolean {
        // Substring match on shown views, so 0.231 also matches a longer text that contains it.
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
