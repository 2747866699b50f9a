/*
 * Runs FavoriteHandler's click against a local BrokerServer whose data folder holds a single
 * answer, the one for the favourite-add POST. The user is marked as logged in and every listed
 * service domain points at that server. The test waits for the page's favourite flag to turn true,
 * then checks that the host activity's intent has no action and no favourite-changed extra. The
 * signed-in user, the URL map and the debug flag are process-wide, so the fields capture the map
 * and the flag when the instance is created, and logOut puts them back for later tests in the JVM.
 */
package app.webshare

import android.content.Intent
import android.os.Looper
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.BaseActivity
import com.draledor.stock.bean.information.WebPageInfo
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** Adding a web page to the favourites from its share menu leaves the page's own launch intent as it was. */
@RunWith(RobolectricTestRunner::class)
class FavoriteHandlerTest {

    /**
     * Read when the test instance is built, before the test replaces the map, so logOut can
     * restore the original.
     */
    private val domains = HSAppUrl.urlMap
    private val debugMode = AppConfig.isDebugMode

    @After
    fun logOut() {
        HSUserManager.currentUser = null
        HSAppUrl.urlMap = domains
        AppConfig.isDebugMode = debugMode
    }

    @Test
    fun addingAFavoriteLeavesTheHostsIntentAlone() {
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        HSUserManager.currentUser = HSUserBean(sid = "s1", autoLoginToken = "t1")
        // The map has one key, the current environment's name, with all ten service names sent to
        // the server's HTTP address, so any of these domains the favourite request uses reaches
        // the local server.
        HSAppUrl.urlMap = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() })
        val launch = Intent().putExtra("url", "https://example.com/post/9001")
        // setup drives the activity through create, start and resume; the launch intent carries
        // only a url extra and no action, which the null-action check below relies on.
        val host = Robolectric.buildActivity(BaseActivity::class.java, launch).setup().get()
        val page = WebPageInfo()
        page.menu = WebPageInfo.MenuBean()
        page.menu.favorite = WebPageInfo.MenuBean.FavoriteBean()
        page.menu.favorite.id = "9001"
        page.menu.favorite.contentType = "3"

        FavoriteHandler(page, host).onClick()
        // Polls up to 200 times, sleeping 20 ms and then running the main looper's queued work,
        // about 4 s in all; it stops as soon as the response has set the flag.
        for (i in 0 until 200) {
            if (page.menu.favorite.favorite) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(page.menu.favorite.favorite)
        assertNull(host.intent.action)
        assertFalse(host.intent.hasExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite"))
    }

    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val data = Files.createTempDirectory("broker-data").toFile()
            // The answer's place under the data folder is the method, then the request path, then
            // .json, the same layout the other tests here use.
            val file = File(data, "POST/forum-v2/status/favorite/add.json")
            file.parentFile.mkdirs()
            file.writeText("""{"ro":{"ok":true,"respCode":"0000"},"data":null}""")
            server = BrokerServer(data.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // After the server closes, both broker system properties are cleared so the next test
            // class starts without them.
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }
}
