package com.dordevo.warrant.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.warrant.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The turnover card shows the server's warrant share; its header opens the full turnover page, which shows the same figures. */
@RunWith(RobolectricTestRunner::class)
class WarrantTotalTradeTest {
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
    fun turnoverCardShowsTheWarrantShareAndOpensTheTurnoverPage() {
        File(data.root, "POST/hq/warrant/queryTotalTurnover.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"publishDate\":\"2026-12-16 16:10\",\"marketTurnover\":120000000000,\"warrantTurnover\":15000000000," +
                "\"warrantRatio\":12.5,\"cbbcTurnover\":9000000000,\"cbbcRatio\":7.5}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = TotalTurnoverFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        assertTrue(waitFor(host.window.decorView, "12.5%"))
        assertEquals(host.getString(R.string.txt_wolunchengjiao), card.requireView().findViewById<TextView>(R.id.title).text.toString())

        card.requireView().findViewById<View>(R.id.root_header).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WarrantTotalTradeUI::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(WarrantTotalTradeUI::class.java, started).setup().get()
        assertTrue(waitFor(page.window.decorView, host.getString(R.string.txt_update, "2026-12-16 16:10")))
    }

    private fun waitFor(root: View, text: String): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, text)) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
