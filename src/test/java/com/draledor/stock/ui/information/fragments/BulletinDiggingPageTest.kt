/*
 * Writes one notice reply for the announcement request and starts a BrokerServer over the temp
 * folder. It records the risk statement as accepted in settings, then opens the digging fragment
 * inside CommonActivity. The test polls the visible view tree until both the notice's title and
 * its name-with-code label appear. Debug mode is switched on for the run and restored in @After,
 * together with closing the server and clearing its system properties.
 */
package com.draledor.stock.ui.information.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.SettingsStore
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

/** The notice digging page, once its risk statement was accepted, lists the notices the server sends. */
@RunWith(RobolectricTestRunner::class)
class BulletinDiggingPageTest {
    /**
     * A new folder for each test, deleted by JUnit afterwards; the reply file lives here.
     */
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null
    /**
     * Captured when the instance is built, so stop can restore the global flag.
     */
    private val debugMode = AppConfig.isDebugMode

    @After
    fun stop() {
        AppConfig.isDebugMode = debugMode
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theListShowsTheNoticesTheServerSends() {
        // The reply follows the app's envelope: ro with ok true and code 0000, then data with a
        // cursor and a single notice.
        File(data.root, "POST/cms/announcement/nugget.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"nextCursor\":\"0\",\"notices\":[{\"title\":\"Acme interim results\",\"stockName\":\"Acme\"," +
                "\"securityCode\":\"00001\",\"dataType\":10000,\"time\":\"2026-12-01\"}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val app = RuntimeEnvironment.getApplication()
        // Committed synchronously before the activity is built, so the page finds the accepted
        // flag on its first read.
        SettingsStore.saveBooleanCommit(app, "SharedDataKey_BULLET_DIGGING_DATAKEY", true)

        val page = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(BulletinDiggingFragment::class.java).setTitleBar(true)
                .createIntent(app)
        ).setup().get()
        var shown = false
        // Up to 300 passes of 50 ms, about 15 seconds. The second check expects the stock name
        // followed by the code in parentheses, Acme(00001).
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(page.window.decorView, "Acme interim results") && hasText(page.window.decorView, "Acme(00001)")
            if (shown) break
            Thread.sleep(50)
        }
        // On failure the message lists every visible text, showing what the page drew instead.
        assertTrue(texts(page.window.decorView).toString(), shown)
    }

    /**
     * Walks the tree depth-first; hidden TextViews and non-text leaf views contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True as soon as any shown TextView contains the text as a substring, searching children
     * depth-first.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
