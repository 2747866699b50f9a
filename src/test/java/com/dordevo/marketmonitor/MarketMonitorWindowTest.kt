/*
 * Writes one stareChange/list reply holding a single buy-side change, and starts a local
 * BrokerServer before the class runs. The test then shows the monitor float window for a logged-in
 * user whose target is the HK market. It polls the window manager's views for the change text and
 * checks the text colour against the rise colour. It also checks the arrow against the red or
 * green up arrow that the theme picks. destroy() runs before showing and after each test, and the
 * user is cleared, so neither the singleton window nor the login carries over.
 */
package com.dordevo.marketmonitor

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import brokerserver.BrokerServer
import com.alibaba.fastjson.JSON
import com.dordevo.marketmonitor.event.MonitorTarget
import com.draledor.common.tools.ColorUtils2
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import theme.ThemeUtils
import user.settings.UserSettings
import java.io.File

/** The float window shows a buy-side change (side type 1) in the rise colour, with its up arrow. */
@RunWith(RobolectricTestRunner::class)
class MarketMonitorWindowTest {
    companion object {
        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        /** The stand-in starts before the Application, which points the monitor's API client at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            File(data.root, "POST/stareChange/list.json").apply { parentFile!!.mkdirs() }.writeText(
                "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":[{\"id\":\"1\",\"dataType\":\"10000\"," +
                    "\"name\":\"Harbour Exchange\",\"marketType\":\"HK\",\"changeName\":\"Big buy\",\"sideType\":1,\"data1\":\"12.30\"," +
                    "\"createTime\":1797500000000,\"securityCode\":\"00388\"}]}"
            )
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @After
    fun stop() {
        MarketMonitorWindow.destroy()
        HSUserManager.currentUser = null
    }

    @Test
    fun aBuySideChangeIsShownInTheRiseColourWithAnUpArrow() {
        // A logged-in user who turned the float window on for the HK market, with the overlay allowed.
        HSUserManager.currentUser = HSUserBean(sid = "s1", autoLoginToken = "t1")
        UserSettings.getInstance().putValue("is_show_float_view", true)
        UserSettings.getInstance().putValue("stared_target",
            JSON.toJSONString(MonitorTarget().apply { id = 0; marketType = "HK"; type = 1; name = "HK" }))
        ShadowSettings.setCanDrawOverlays(true)
        // Drops any window left by an earlier test or by the app's start, so tryShow builds a
        // fresh one from the settings just written.
        MarketMonitorWindow.destroy()

        MarketMonitorWindow.getInstance().tryShow()
        // The float window belongs to no activity. Robolectric's window manager keeps the views
        // added to it, so the change text is searched for there.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
        var change: TextView? = null
        // Up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s of real time,
        // for the list reply to arrive and be drawn.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            change = windows.views.firstNotNullOfOrNull { it.findViewById<TextView>(R.id.exception) }
            if (change?.text?.toString() == "Big buy") break
            Thread.sleep(20)
        }

        assertEquals("Big buy", change!!.text.toString())
        assertEquals(ColorUtils2.getRiseColor(), change.currentTextColor)
        val arrow = change.rootView.findViewById<View>(R.id.img_indicator)
        // The expected arrow is chosen from the same red-rise setting the app reads, so the check
        // holds under either theme.
        assertEquals(if (ThemeUtils.isRedRise()) R.drawable.market_red_up else R.drawable.market_green_up,
            shadowOf(arrow.background).createdFromResId)
    }
}
