/*
 * Checks the ETF list route end to end against a local BrokerServer that answers from JSON files
 * in a temporary folder. `answer` writes a reply file and starts the server once, and
 * `destination` resolves a path through ARouter's tables. The provider then starts the fragment
 * from a plain Activity, and `open` checks the captured intent and builds CommonActivity from it.
 * `waitFor` pumps the main looper until the expected text shows. `stop` closes the server and
 * clears both broker properties so the next test begins without them.
 */
package com.dordevo.etf

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.config.AppConfigInitializer
import com.dordevo.garlalin.global.EtfProvider
import com.dordevo.router.provider.IEtfProvider
import com.draledor.activity.CommonActivity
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

/** The hsetf tables reach ARouter: the ETF provider opens the ETF lists, which show what the quote server sends. */
@RunWith(RobolectricTestRunner::class)
class EtfRoutesTest {
    /**
     * A fresh directory for each test; the server reads its replies from the files written here.
     */
    @get:Rule
    val data = TemporaryFolder()
    /**
     * Stays null until the first `answer` call, so all replies of one test share a single server.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun chinaEtfListRouteShowsTheServersEtfs() {
        // The file path is where the reply is stored for the server, and the 30000 given to the
        // ETF is the same value later passed to `startEtfListFragment`.
        answer("POST/hq/queryETFBlockOfAShare.json", "[" + etf("Acme China ETF", "510300", 30000) + "]")
        assertEquals(EtfListFragment::class.java, destination("/hs_etf/cn_list"))
        val provider = ARouter.getInstance().navigation(IEtfProvider::class.java)
        assertTrue(provider is EtfProvider)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Because the host is a plain Activity, the started intent is only recorded, and
        // `nextStartedActivity` reads it back.
        provider.startEtfListFragment(host, 30000)
        val page = open(shadowOf(host).nextStartedActivity, EtfListFragment::class.java)
        assertTrue(waitFor(page, "Acme China ETF"))
    }

    private fun answer(path: String, list: String) {
        // `parentFile!!.mkdirs()` creates the nested folders of the path. The envelope always says
        // ok with respCode "0000", and the list goes under "data".
        File(data.root, path).apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$list}"
        )
        // Only the first call starts the server and applies the config; later calls just add reply
        // files.
        if (server == null) {
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            AppConfigInitializer.applyBuildConfig()
            AppConfig.isDebugMode = true // what Loading.onCreate sets
        }
    }

    /**
     * The Postcard's destination is filled only by `LogisticsCenter.completion`; before that call
     * it holds no class.
     */
    private fun destination(path: String): Class<*> =
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination

    private fun etf(name: String, code: String, dataType: Int) =
        "{\"name\":\"$name\",\"securityCode\":\"$code\",\"dataType\":$dataType,\"lastPrice\":\"20.10\",\"highAndLowLimited\":\"1.20\"}"

    /**
     * The intent names its fragment in the "target_name" extra, so a wrong route fails here before
     * any page is built.
     */
    private fun open(intent: Intent, target: Class<*>): Activity {
        assertEquals(target.name, intent.getStringExtra("target_name"))
        return Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
    }

    /**
     * Up to 300 rounds, each running pending main-looper tasks and then sleeping 50 ms, gives
     * about 15 s for the reply to arrive before returning false.
     */
    private fun waitFor(page: Activity, text: String): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(page.window.decorView, text)) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Searches the tree depth first; a TextView counts only while shown, and `contains` also
     * accepts a longer text.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
