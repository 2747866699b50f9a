/*
 * Tests the linkage remind and trade verification fragments, hosted in CommonActivity with a title
 * bar, against a BrokerServer that serves reply files from a per-test temporary folder. A test
 * writes its replies with answer, then open starts the server, applies the build config and builds
 * the activity. The After hook closes the server and clears its two system properties. Both
 * verification tests reset the stored mode to 0 first, so the tap on the code row is what moves it
 * to 1.
 */
package com.dordevo.settings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The linkage remind page shows the switches the server holds (/memberpref/batchQueryPref); the trade verification
 * page saves the chosen mode on the server (/memberpref/setPref, preference 26) and then locally.
 */
@RunWith(RobolectricTestRunner::class)
class RemindAndVerifyPagesTest {
    @get:Rule
    val data = TemporaryFolder()
    /**
     * Replaced on each open call, and stop closes whichever server was started last.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun open(page: Class<*>): Activity {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTitleBar(true).setTargetClass(page)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Writes a reply for a POST path: /memberpref/setPref goes to POST/memberpref/setPref.json in
     * the folder, with its directories created first.
     */
    private fun answer(path: String, json: String) =
        File(data.root, "POST$path.json").apply { parentFile!!.mkdirs() }.writeText(json)

    /**
     * Gives up after 100 rounds of idle plus 50 ms sleep without failing, so the assertions that
     * follow report a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun theLinkageSwitchesShowTheServersPreferences() {
        answer("/memberpref/batchQueryPref", "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}," +
            "\"data\":[{\"type\":62,\"value\":\"1\"},{\"type\":61,\"value\":\"0\"}]}")
        val root = open(LinkageRemindFragment::class.java).findViewById<View>(R.id.linkAgeRemindRood)
        // Each switch carries its preference type as its tag. In this reply 62 comes with "1" and
        // 61 with "0".
        val stock = root.findViewWithTag<CheckBox>("62")
        waitFor { stock.isChecked }
        assertTrue(stock.isChecked)
        // This is read after the 62 switch turned on, so the reply has already reached the page
        // when 61 is checked.
        assertFalse(root.findViewWithTag<CheckBox>("61").isChecked)
    }

    @Test
    fun aVerifyModeTheServerAcceptsIsCheckedAndKept() {
        answer("/memberpref/setPref", "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}}")
        // Mode 0 shows as the device box checked, which the page must show before the tap selects
        // mode 1.
        AppSettings.setTradeVerifyType(0)
        val activity = open(TransVerifySettingFragment::class.java)
        val code = activity.findViewById<CheckBox>(R.id.cb_verifyCode)
        assertTrue(activity.findViewById<CheckBox>(R.id.cb_verifyDevice).isChecked)
        // The click goes to the row layout, not to the checkbox.
        activity.findViewById<View>(R.id.rl_verifyCode).performClick()
        waitFor { AppSettings.getTradeVerifyType() == 1 }
        assertEquals(1, AppSettings.getTradeVerifyType())
        assertTrue(code.isChecked)
        assertFalse(activity.findViewById<CheckBox>(R.id.cb_verifyDevice).isChecked)
    }

    @Test
    fun anAcceptedVerifyModeGoesBackWithoutOpeningAnotherPage() {
        answer("/memberpref/setPref", "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}}")
        AppSettings.setTradeVerifyType(0)
        val activity = open(TransVerifySettingFragment::class.java)
        activity.findViewById<View>(R.id.rl_verifyCode).performClick()
        waitFor { AppSettings.getTradeVerifyType() == 1 }
        // Drains every intent the activity started. nextStartedActivity returns null once none is
        // left, and that null ends the sequence.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        // Saving just goes back: no page (such as the subscription records web page) is opened.
        assertEquals(emptyList<String>(), started.mapNotNull { it.component?.className })
        // isFinishing is true once finish() has been called, which is how going back shows here.
        assertTrue(activity.isFinishing)
    }
}
