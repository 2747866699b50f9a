/*
 * Serves the subscribable IPO list from a file that answer rewrites between requests. It opens
 * SubscriberFragment in CommonActivity and compares the deadline block before and after a refresh.
 * The first stock has no bidDeadlineNew, so dead_line_layout is gone. The second answer keeps the
 * id but adds a deadline and a duration and changes the name. Waiting for the new name shows the
 * row was bound again before its deadline block is checked.
 */
package com.dordevo.ipo.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.dordevo.ipos.R
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The subscribable IPO list shows a stock's deadline again when its row was last bound to a stock without one. */
@RunWith(RobolectricTestRunner::class)
class SubscriberFragmentTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Overwrites the single answer file on each call, so the first request after a rewrite gets
     * the new list. The stock text becomes the list's only element.
     */
    private fun answer(stock: String) = File(data.root, "POST/ipostock/queryNewIpoOpenV2.json").apply { parentFile!!.mkdirs() }.writeText(
        "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":[$stock]}"
    )

    @Test
    fun aRowRefreshedWithADeadlineShowsIt() {
        answer("{\"id\":7,\"name\":\"Nova Robotics\",\"securityCode\":\"02888.HK\",\"status\":1,\"type\":1,\"lotSize\":\"500\"}")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        DomainManager.applyNetworkDomains()
        val intent = CommonActivity.ActivityBuilder().setTargetClass(SubscriberFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        waitFor(root, "Nova Robotics")
        // findViewById returns the first match in the activity, which here is the single row's
        // deadline block.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dead_line_layout).visibility)

        // The list is refreshed (pull down) and the stock now has a deadline two hours away.
        answer("{\"id\":7,\"name\":\"Nova Robotics B\",\"securityCode\":\"02888.HK\",\"status\":1,\"type\":1,\"lotSize\":\"500\"," +
            "\"bidDeadlineNew\":\"2026-12-24 12:00\",\"duration\":7200}")
        (activity.supportFragmentManager.fragments.first { it is SubscriberFragment<*> } as SubscriberFragment<*>).onRefresh()
        // The changed name tells the refreshed binding apart from the old one. Without it, waitFor
        // could return while the stale row is still shown.
        waitFor(root, "Nova Robotics B")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dead_line_layout).visibility)
    }

    /**
     * Returns as soon as the text is shown, or quietly after 200 rounds, leaving the failure to
     * the assertion that follows.
     */
    private fun waitFor(root: View, text: String) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, text)) return
            Thread.sleep(50)
        }
    }

    /**
     * Searches every descendant; only shown TextViews whose characters equal the text count.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
