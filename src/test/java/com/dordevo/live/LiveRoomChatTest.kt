package com.dordevo.live

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.activity.CommonActivity
import com.draledor.stock.weibo.live.CommunityLiveContainer
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * From the app's start with the stand-in's data folder `broker/live`: the community's live list, a live tapped, its
 * room's chat tab, where the ad the server gives for this live shows with its close button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LiveRoomChatTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(LiveRoomChatTest::class.java.getResource("/broker/live")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theChatTabShowsTheLivesAd() {
        val host = StartApp.Host()
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        host.launch(CommonActivity.ActivityBuilder().setTargetClass(CommunityLiveContainer::class.java).setTitleBar(false).createIntent(host.app))
        for (i in 0 until 100) { if ("Opening bell live" in host.visibleTexts()) break; host.run(0.1) }
        assertTrue(host.visibleTexts().toString(), host.click("Opening bell live"))
        val chat = host.app.getString(R.string.sc_live_chat)
        for (i in 0 until 100) { if (chat in host.visibleTexts()) break; host.run(0.1) }
        assertTrue(host.visibleTexts().toString(), host.click(chat))
        val shownIds = { shown(host.top()!!.window.decorView).map { it.id } }
        // Drawn as a device's frame does: the pager's page change scrolls while it is drawn.
        for (i in 0 until 100) {
            if (R.id.close_ad_btn in shownIds() || host.failure != null) break
            val root = host.top()!!.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            host.run(0.1)
        }
        assertNull(host.failure)
        assertTrue("the live's ad and its close button on screen", shownIds().containsAll(listOf(R.id.ad_iv, R.id.close_ad_btn)))
    }

    /** The views that show with room on screen. */
    private fun shown(view: View): List<View> {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect()) || view.width == 0 || view.height == 0) return emptyList()
        return listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
    }
}
