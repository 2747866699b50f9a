/*
 * Checks that the A-share company profile page still fills its main-business section after its
 * view is destroyed and created again. A bare host activity gives the fragment a container, and a
 * broker server runs over an empty temporary folder. The fragment is added, its view is dropped by
 * a detach and rebuilt by an attach, and the main looper runs after each step. The assertion reads
 * only the rebuilt view. The stop method puts back the global debug flag, closes the server and
 * clears both broker system properties so the next test starts from the same state.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.quotes.R
import com.draledor.stock.bean.quotation.StockBaseInfo
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An A-share company profile (GsjjAFragment) keeps its main-business section when a pager rebuilds its view. */
@RunWith(RobolectricTestRunner::class)
class GsjjAFragmentTest {
    /**
     * The host's only content is a FrameLayout with a fixed id for the fragment to go into. The
     * AppCompat theme must be set before super.onCreate, because AppCompatActivity rejects a theme
     * that is not AppCompat.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = 0x7f0a777b })
        }
    }

    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null
    /**
     * Read when the test instance is built, since JUnit makes one per test, so stop can restore
     * the flag that the test switches on.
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
    fun theMainBusinessSectionComesBackWhenTheViewIsRebuilt() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = GsjjAFragment().apply {
            arguments = Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("Moutai", "600519", 30000)) }
        }
        // commitNow runs the add at once, so the view exists before the looper is idled to run the
        // work the page posted.
        host.supportFragmentManager.beginTransaction().add(0x7f0a777b, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // As a FragmentPagerAdapter does for a page swiped out of reach and back.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        // Attaching after a detach makes the fragment create a new view, so the check below sees
        // only what the rebuild filled in.
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Any child in the section counts as refilled, and an empty container fails the test.
        assertTrue(page.requireView().findViewById<ViewGroup>(R.id.zygc).childCount > 0)
    }
}
