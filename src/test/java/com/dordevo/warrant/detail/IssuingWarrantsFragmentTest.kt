/*
 * Hosts IssuingWarrantsFragment directly in a bare FragmentActivity, with its stock arguments in a
 * bundle, and checks that a listing row from a local BrokerServer appears even when its issue
 * amount is empty. The server answers from a JSON file under a temporary folder. @After closes the
 * server, clears the broker properties and resets debug mode.
 */
package com.dordevo.warrant.detail

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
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

/** The stock page's coming-soon list shows what the server lists. */
@RunWith(RobolectricTestRunner::class)
class IssuingWarrantsFragmentTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        AppConfig.isDebugMode = false
    }

    @Test
    fun rowWithoutIssueAmountIsStillListed() {
        // totCirculation is the empty string, the case under test; the other fields are filled so
        // only that one could keep the row out.
        File(data.root, "POST/hq/warrant/queryWarrantNewListing.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"warrantData\":[{\"name\":\"Acme Call Warrant\",\"securityCode\":\"12345.HK\",\"dataType\":\"10003\"," +
                "\"listingDate\":\"20261221\",\"dueDate\":\"20270621\",\"totCirculation\":\"\"}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment gets its input only from the arguments set next.
        val page = IssuingWarrantsFragment<Nothing>()
        page.arguments = Bundle().apply {
            putInt("stock_type", 10000)
            putString("stock_code", "00700.HK")
        }
        // commitNow runs the add synchronously, so the fragment's view is created before polling
        // starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        var shown = false
        // Same wait as elsewhere: idle the main looper, check for the row, sleep 50 ms, give up
        // after 300 rounds.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(host.window.decorView, "Acme Call Warrant")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    /**
     * Matches only a shown TextView with exactly this text, searching the whole tree depth first.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
