/*
 * Launches the whole app through StartApp.Host against a BrokerServer on an empty temporary folder
 * and waits for the main screen. It then opens login from the Me tab, ticks the protocol box and
 * taps Log in with the number field empty. The latest toast must carry the input-number message in
 * its message view.
 */
package com.dordevo.me

import android.view.View
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.ui.usercenter.LoginUI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.StartApp
import java.nio.file.Files

/**
 * The app's toasts show while it is in the foreground: a guest opens the login page from the Me tab and taps Log in with
 * no number, and the page's toast asks for the number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppToastTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Files.createTempDirectory("broker-data"), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    /**
     * Advances the host 0.2 s at a time until done() holds or the simulated time reaches the
     * limit. done() is checked before each step, so a condition that is already true costs no
     * time. A 10 s limit allows about 50 steps.
     */
    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (!done()) { if (t >= seconds) return false; host.run(0.2); t += 0.2 }
        return true
    }

    private fun byId(name: String): View? = host.top()!!.findViewById(host.app.resources.getIdentifier(name, "id", host.app.packageName))

    @Test
    fun anEmptyLoginFormShowsItsToast() {
        host.launchApp()
        assertTrue(waitFor(60.0) { host.top() is MainActivity })
        host.selectTab("me")
        // click returns false while the text is not yet shown, so it is retried inside waitFor,
        // and the visible texts become the failure message.
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) { host.click(host.app.getString(R.string.me_login_tip)) })
        assertTrue(waitFor(10.0) { host.top() is LoginUI })
        // Ticked first, so the empty number is all the form lacks when Log in is tapped.
        byId("cb_login_protocol")!!.performClick()
        byId("loginbtn")!!.performClick()
        host.run(0.5)
        val toast = ShadowToast.getLatestToast()
        assertNotNull("no toast shown", toast)
        assertEquals(host.app.getString(R.string.toast_inputnumber), toast.view!!.findViewById<TextView>(R.id.message).text.toString())
    }
}
