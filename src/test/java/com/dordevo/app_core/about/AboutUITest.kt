/*
 * Serves a non-forced update-check reply from a local BrokerServer, opens AboutUI, taps the update
 * row and then the dialog's right button. It checks that ApkUpdateService was started and not
 * stopped. The reply's fields sit under patch rather than data, so the file is written out in
 * full. The wait ends when the up-to-date label turns invisible. Services are drained from the
 * shadow application's started and stopped queues. stop closes the server and clears the broker
 * properties.
 */
package com.dordevo.app_core.about

import android.os.Looper
import android.view.View
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.app_core.R
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ui.update.ApkUpdateService
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The about page's update row with a non-forced update from the server. */
@RunWith(RobolectricTestRunner::class)
class AboutUITest {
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
    fun upgradeNowKeepsTheDownloadServiceRunning() {
        // enforce is false, which makes this the non-forced update case.
        File(data.root, "POST/app/config/update-check.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"patch\":{\"update\":true,\"enforce\":false,\"version\":\"9.9.9\",\"title\":\"New\",\"content\":\"Fixes\"," +
                "\"downloadUrl\":\"http://127.0.0.1/app-9.9.9.apk\"}}"
        )
        // The server starts after the reply file exists, and the config is reapplied right after
        // so AboutUI asks it.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true
        val about = Robolectric.buildActivity(AboutUI::class.java).setup().get()
        // The "is the newest" label turns invisible once the update info has arrived.
        val isNewest = about.findViewById<View>(R.id.isnew_version_tv)
        // The loop waits up to 300 rounds of idle plus 50 ms, about 15 seconds. Running out does
        // not fail the test here; the later clicks would fail instead.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (isNewest.visibility == View.INVISIBLE) break
            Thread.sleep(50)
        }
        // Tapping the row shows the update dialog, which getLatestDialog then returns. Its right
        // button is the upgrade action this test presses.
        about.findViewById<View>(R.id.version_update_layout).performClick()
        (ShadowDialog.getLatestDialog() as DialogWidget).rightButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The app may have started or stopped other services (the push channel) on the way.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each nextStartedService call removes one intent and returns null when the queue is
        // empty, which ends the sequence. Mapping to class names lets other services in the list
        // be ignored.
        val started = generateSequence { app.nextStartedService }.map { it.component?.className }.toList()
        val stopped = generateSequence { app.nextStoppedService }.map { it.component?.className }.toList()
        // Passing the lists as the messages shows every service seen if either check fails.
        assertTrue(started.toString(), ApkUpdateService::class.java.name in started)
        assertFalse(stopped.toString(), ApkUpdateService::class.java.name in stopped)
    }
}
