/*
 * Starts IPOProfitLostReportUI from the application context with FLAG_ACTIVITY_NEW_TASK and checks
 * that the first ViewPager under its decor view is on page 0. Each test instance creates a
 * BrokerServer over an empty temporary directory when it is built. That server is closed after the
 * test, and the broker system properties are cleared.
 */
package com.dordevo.ipo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import brokerserver.BrokerServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/** The IPO P/L report opens on its first period tab, also when started as a new task (a notification, a non-activity context). */
@RunWith(RobolectricTestRunner::class)
class IPOProfitLostReportUITest {
    private val server = BrokerServer(Files.createTempDirectory("broker-data"), 0, 0).pointApp()

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun aNewTaskLaunchOpensTheFirstTab() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, IPOProfitLostReportUI::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(IPOProfitLostReportUI::class.java, intent).setup().get()
        assertEquals(0, pager(activity.window.decorView)!!.currentItem)
    }

    /**
     * A depth-first search that returns the first ViewPager met in child order, or null when the
     * tree has none.
     */
    private fun pager(v: View): ViewPager? =
        v as? ViewPager ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pager(g.getChildAt(it)) } }
}
