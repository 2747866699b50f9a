package com.dordevo.news.main

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.dordevo.news.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The main screen's Dynamic tab: a news and a social page, and the social tab's mark icon, shown
 * from the first image of banner position 262 that the broker's ad API answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicFragmentTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: BrokerServer

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Before
    fun start() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The app's start points its HTTP clients at the domains (here the stand-in server).
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun showsNewsAndSocialTabsAndTheBannerMark() {
        File(data.root, "POST/pdp/ad/images").mkdirs()
        File(data.root, "POST/pdp/ad/images/v2.json").writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":""},"data":{"images":[""" +
                """{"id":1,"imageUrl":"http://127.0.0.1:1/mark.png","redirectType":"1","redirectValue":"x"}]}}"""
        )
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = DynamicFragment()
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val tabs = fragment.tabLayout
        assertEquals("Tab news", (tabs.getTabAt(0).findViewById<TextView>(R.id.dynamic_tab_text)).text.toString())
        assertEquals("Tab social", (tabs.getTabAt(1).findViewById<TextView>(R.id.dynamic_tab_text)).text.toString())
        val mark = tabs.getTabAt(1).findViewById<ImageView>(R.id.mark_icon)
        val end = System.currentTimeMillis() + 10_000
        while (mark.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.VISIBLE, mark.visibility)
    }

    private companion object {
        const val CONTAINER = 0x7f0a7778
    }
}
