/*
 * Covers two entry points of the news module. The first asks NewsProvider to open the news page
 * from a plain activity and takes the intent it started from the shadow. It launches
 * RecommendInfoUI with that intent and checks that the recommended fragment sits in its container
 * with a list adapter. The second writes a user tab list with two channels and looks up the class
 * the service registry holds for "/news". It launches that class inside CommonActivity and polls
 * until both channel names are on screen. @After closes the server and clears the broker
 * properties.
 */
package com.dordevo.news.global

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import app.registry.ServiceRegistry
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.news.chn.ChannelsFragment
import com.dordevo.news_other_channel.R
import com.dordevo.news_other_channel.channel.RecommendInfoFragment
import com.dordevo.news_other_channel.channel.RecommendInfoUI
import com.draledor.activity.CommonActivity
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The news provider opens the recommended news page, which shows its refreshing list; the news tab
 * that the news module registers as "/news" shows the channels the server lists for the user.
 */
@RunWith(RobolectricTestRunner::class)
class NewsProviderTest {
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
    fun openNewsPageShowsTheRecommendedList() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // openNewsPage only starts an intent; Robolectric records it instead of launching it, so
        // the test launches the page itself.
        NewsProvider().openNewsPage(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RecommendInfoUI::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(RecommendInfoUI::class.java, intent).setup().get()
        // Runs fragment transactions and other work posted during setup, so the container is
        // filled before the lookup.
        ShadowLooper.idleMainLooper()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.containerLayout)
        assertTrue(fragment is RecommendInfoFragment)
        val list = fragment!!.requireView().findViewById<IRecyclerView>(R.id.iRecyclerView)
        assertNotNull(list.adapter)
    }

    @Test
    fun newsTabShowsTheUsersChannels() {
        // Both channels go under userTabs with an empty other list, so the tabs shown should be
        // exactly these two.
        File(data.root, "POST/cms/tab/user/tab-list.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"userTabs\":[" + channel(7, "T1007", "HK stocks") + "," + channel(8, "T1008", "US stocks") + "],\"other\":[]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        // lookup must return an entry for "/news"; the !! turns a missing registration into an
        // immediate failure.
        val target = ServiceRegistry.getInstance().lookup("/news")!!.launchClass
        assertEquals(ChannelsFragment::class.java, target)
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(target).createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val root = activity.window.decorView
        // Breaks once the second channel's label shows; idle() runs only tasks already due and
        // does not advance the looper clock, while the sleep lets network threads progress.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "US stocks")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "HK stocks"))
        assertTrue(hasText(root, "US stocks"))
    }

    /**
     * Gives every language variant the same name, so the tab reads the same whichever field the
     * app shows; type is 1 for both channels.
     */
    private fun channel(id: Int, code: String, name: String) =
        "{\"id\":$id,\"code\":\"$code\",\"name\":\"$name\",\"nameTc\":\"$name\",\"nameEn\":\"$name\",\"type\":1}"

    /**
     * Exact, span-ignoring match on shown TextViews, searched depth-first.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
