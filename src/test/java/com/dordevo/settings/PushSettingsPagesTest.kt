/*
 * Tests push settings fragments hosted in CommonActivity without a title bar, against a
 * BrokerServer whose replies are files in a per-test temporary folder. A test first writes the
 * replies it needs with answer. It then calls open, which starts the server, applies the build
 * config and builds the activity. The After hook closes the server and clears its two system
 * properties. waitFor idles the main looper and sleeps in turns, so a check can wait for the
 * server's reply to reach the page.
 */
package com.dordevo.settings

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
import com.dordevo.settings.widget.DatePickerDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import user.settings.AppSettings
import java.io.File

/**
 * Push settings pages (opened as CommonActivity pages, as the news push settings open them): the frequency page
 * saves a choice on the server (/memberpref/setPref); the smart remind and notice remind pages show the switches the
 * server holds (/memberpref/batchQueryPref); the news push page opens its no-disturb time picker.
 */
@RunWith(RobolectricTestRunner::class)
class PushSettingsPagesTest {
    @get:Rule
    val data = TemporaryFolder()
    /**
     * open starts a new server each time, and stop closes the one started in the current test.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun open(page: Class<*>): Activity {
        // The temporary folder is the server's data root, so a reply written before open is
        // already there for the page's first request.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTitleBar(false).setTargetClass(page)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Maps a request path to a file: /memberpref/setPref becomes POST/memberpref/setPref.json
     * under the folder, with its directories created first.
     */
    private fun answer(path: String, json: String) =
        File(data.root, "POST$path.json").apply { parentFile!!.mkdirs() }.writeText(json)

    /**
     * Up to 100 rounds of idle plus 50 ms sleep, about 5 s. On timeout it returns silently and the
     * assertion after it reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aChoiceTheServerAcceptsIsCheckedAndKept() {
        answer("/memberpref/setPref", "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}}")
        val box = open(PushFreqFragment::class.java).findViewById<CheckBox>(R.id.important_news_cb)
        // Only an ACTION_UP at (0,0) is dispatched straight to the box, with no ACTION_DOWN before
        // it.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        waitFor { box.isChecked }
        assertTrue(box.isChecked)
        // The accepted choice is also stored locally, under KEY_PUSH_FREQ with the important-news
        // key as its value.
        assertEquals(PushFreqFragment.KEY_IMPORTANT_NEWS, PreferenceStore.getDefault().getString(PushFreqFragment.KEY_PUSH_FREQ))
    }

    @Test
    fun theSmartRemindSwitchesShowTheServersPreferences() {
        answer("/memberpref/batchQueryPref", "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}," +
            "\"data\":[{\"type\":57,\"value\":\"1\"},{\"type\":55,\"value\":\"0\"}]}")
        val root = open(SmartRemindFragment::class.java).findViewById<View>(R.id.smartRemindRoot)
        // Each switch is found by a tag equal to a preference type in the reply, here 57, which
        // comes with "1".
        val ipo = root.findViewWithTag<CheckBox>("57")
        waitFor { ipo.isChecked }
        assertTrue(ipo.isChecked)
    }

    @Test
    fun theNoDisturbTimeRowOpensThePickerWhileNoTimeIsSet() {
        val activity = open(NewsPushFragment::class.java)
        activity.findViewById<View>(R.id.no_disturb_time_ll).performClick()
        // This test writes no reply files and asserts right after the click, without idling the
        // looper.
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }

    @Test
    fun theNoticeRemindSwitchKeepsItsOwnPreferenceWhenOthersComeToo() {
        answer("/memberpref/batchQueryPref", "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}," +
            "\"data\":[{\"type\":66,\"value\":\"1\"},{\"type\":61,\"value\":\"0\"}]}")
        val box = open(NoticeRemindFragment::class.java).findViewById<CheckBox>(R.id.checkBoxStock)
        waitFor { box.isChecked }
        assertTrue(box.isChecked)
        // The cached value is "1" even though the same reply also carries type 61 with "0".
        assertEquals("1", AppSettings.getInstance().getStringCache("me_smart_notice"))
    }
}
