/*
 * Casts a vote against a local BrokerServer that answers the vote-create POST with ok false, and
 * checks that the view takes back its shown vote. The companion starts the server once per class
 * from a temp directory whose file paths mirror request paths. The test points every HSAppUrl
 * domain at that server and sets a user, and @After restores both. After the left stock is clicked
 * the picker hides at once; the test then polls the main looper until the refusal makes it visible
 * again, with no percent layout shown.
 */
package com.dordevo.platformview.vote

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.R
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** A vote the server turns down is not shown as counted: the two stocks can be picked again. */
@RunWith(RobolectricTestRunner::class)
class VoteViewTest {
    /**
     * Captured when the test instance is built, so logOut can put back the map that the test
     * replaces.
     */
    private val domains = HSAppUrl.urlMap

    @After
    fun logOut() {
        HSUserManager.currentUser = null
        HSAppUrl.urlMap = domains
    }

    private fun option(content: String) = Status.VoteUrlObjects.VoteOptions().apply {
        this.content = content
        id = content
    }

    @Test
    fun aRefusedVoteLeavesTheStocksToPick() {
        AppConfigInitializer.applyBuildConfig()
        HSUserManager.currentUser = HSUserBean(sid = "s1", autoLoginToken = "t1")
        // Every listed domain name maps to the same local server URL under the current
        // environment's key, so whichever domain the vote request uses reaches the stub.
        HSAppUrl.urlMap = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppConfigInitializer.init(activity)
        val vote = VoteView(activity, null)
        vote.setData(Status.VoteUrlObjects().apply {
            id = "v1"
            type = VoteView.VOTE_TYPE_SINGLE
            content = "Acme or Bolt?"
            isSupportJoin = true
            voteOptions = mutableListOf(option("Acme"), option("Bolt"))
        })
        val stocks = vote.findViewById<View>(R.id.vote_stock_info_vs_ll)
        vote.findViewById<View>(R.id.vote_left_stock).performClick()
        assertEquals(View.GONE, stocks.visibility) // shown as voted while the request runs
        // Polls up to 200 times with 50 ms sleeps, about 10 s, and idles the main looper each
        // round so a response handled there can run.
        for (i in 0 until 200) {
            if (stocks.visibility == View.VISIBLE) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, stocks.visibility)
        assertEquals(View.GONE, vote.findViewById<View>(R.id.vote_percent_layout).visibility)
    }

    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The answer's path is the HTTP method followed by the URL path, with a .json suffix,
            // under the data root.
            val data = Files.createTempDirectory("broker-data").toFile()
            val file = File(data, "POST/forum-v2/status/vote/create.json")
            file.parentFile.mkdirs()
            file.writeText("""{"ro":{"ok":false,"respCode":"1001","msg":"The vote has ended"}}""")
            // Ports are given as 0, 0; the started server is kept so stopServer can close it.
            server = BrokerServer(data.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Both broker properties are cleared after close so they don't outlast this class.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }
}
