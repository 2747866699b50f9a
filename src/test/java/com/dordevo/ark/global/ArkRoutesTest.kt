/*
 * Covers the ARK route table and provider. It resolves the /ark/arkList ARouter path, opens the
 * tracking page through ProviderHub with holdings served by a local BrokerServer, and asks the
 * provider whether stock codes are in the server's ETF tag list. Each test writes its replies
 * before startServer launches the server and reruns the app-config setup. idleUntil pumps the main
 * looper until a condition holds. stop restores the config only when a server was started.
 */
package com.dordevo.ark.global

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.ark.ArkHomeFragment
import com.draledor.activity.CommonActivity
import com.dordevo.config.AppConfigInitializer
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

/** The ARK route table (root ark): the tracking page and the ARK provider, against the stand-in broker server. */
@RunWith(RobolectricTestRunner::class)
class ArkRoutesTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        // server is non-null only after startServer, the one place the config is changed.
        if (server != null) {
            AppConfigInitializer.applyBuildConfig()
            AppConfigInitializer.init(RuntimeEnvironment.getApplication())
        }
    }

    /** An answer typed as a BaseBean subclass: its fields beside ro. */
    private fun answer(path: String, fields: String) {
        File(data.root, path).apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},$fields}"
        )
    }

    private fun startServer() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // what the app's start does (HsConfiguration), now with the stand-in's address
        AppConfigInitializer.applyBuildConfig()
        AppConfigInitializer.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Runs up to 300 rounds of idle plus a 50 ms sleep, about 15 seconds, and stops early once
     * done returns true. It never fails on its own, so each caller asserts afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(50)
        }
    }

    @Test
    fun theTrackingPathResolvesAndTheProviderOpensThePageWithTheHoldingsTheServerGives() {
        val postcard = ARouter.getInstance().build("/ark/arkList")
        // completion fills the postcard's destination from the route table without navigating, so
        // the path can be compared with ArkHomeFragment directly.
        LogisticsCenter.completion(postcard)
        assertEquals(ArkHomeFragment::class.java, postcard.destination)
        assertTrue(ProviderHub.getArkProvider() is ArkProvider)

        answer(
            "POST/arkTrace/currentPosition.json",
            "\"updateTime\":\"2026-12-15\",\"hasMore\":false,\"stockList\":[{\"stockCode\":\"TSLA\",\"stockName\":\"Tesla Inc\"," +
                "\"dataType\":20000,\"lastPrice\":\"250.10\",\"highAndLowLimited\":\"1.25\",\"etfPercentage\":\"9.8\",\"shares\":\"3500000\"}]"
        )
        // The server starts only after the currentPosition reply is written.
        startServer()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProviderHub.openArkPage(host)
        val intent = shadowOf(host).nextStartedActivity
        // The tracking page is hosted by CommonActivity, which is told the fragment class through
        // the target_name extra.
        assertEquals(ArkHomeFragment::class.java.name, intent.getStringExtra("target_name"))

        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Tesla Inc comes from the served stockList, so seeing it shows the holdings came from the
        // server.
        idleUntil { hasText(root, "Tesla Inc") }
        assertTrue(hasText(root, "Tesla Inc"))
    }

    @Test
    fun theProviderTellsWhetherAStockIsOneOfTheEtfTagsTheServerLists() {
        answer("POST/arkTrace/etfTagList.json", "\"etfTagList\":[\"ARKK\",\"TSLA\"]")
        startServer()
        val answers = mutableMapOf<String, Boolean>()
        val provider = ProviderHub.getArkProvider()
        // A listed code and its lower-case form are both asked. The expected map, TSLA true and
        // tsla false, shows the lookup is case-sensitive.
        for (code in listOf("TSLA", "tsla")) {
            provider.startEtfArkActivity(RuntimeEnvironment.getApplication(), code) { answers[code] = it }
        }
        // Each callback adds one entry, so two entries means both answers have arrived.
        idleUntil { answers.size == 2 }
        assertEquals(mapOf("TSLA" to true, "tsla" to false), answers)
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
