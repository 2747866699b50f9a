/*
 * Serves canned JSON for the live room's showById and vote info requests from a temporary folder
 * through a local BrokerServer. It then opens room 7 through the live provider and builds the
 * activity that was asked for. One test waits until the host's name and the room description are
 * on screen, with the name also in the top bar. The other reads the vote countdown for a vote
 * ending two hours after the reply's currentTimeMillis. Each test repoints the app's domains after
 * starting the server.
 */
package com.dordevo.live

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * The live provider opens the live room page, which shows the host and the details the server gives for the room, and a
 * running vote's time left.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomPageTest {
    /**
     * The folder is new for each test, so the vote file written by one test can't reach the other.
     */
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        // Runs after each test even when it fails. It closes the server and clears both broker
        // properties, so a later test in the same JVM does not start with them set.
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theLiveRoomShowsTheHostAndTheRoomDetails() {
        // The reply wraps the room in the ro/data envelope with respCode 0000. The host's
        // screenName and the description are the texts the test waits for.
        File(data.root, "POST/live/videoLive/showById.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":{\"id\":7,\"status\":1," +
                "\"liveName\":\"Morning brief\",\"description\":\"Rates and earnings\",\"liveStartShowDate\":\"2026-12-17 09:00\"," +
                "\"host\":{\"id\":\"h1\",\"screenName\":\"Ann Host\"}}}"
        )
        // pointApp's result is kept so that stop() can close it.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The news-domain client took its base URL at the app's start, before the stand-in ran.
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the intent the provider asks the host to start instead of launching
        // it. The test reads that intent back and builds LiveDetailsActivity from it by hand.
        ProviderHub.getLiveProvider().openLiveRoom(host, 7L, "test")
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(LiveDetailsActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Polls up to 300 times. Each round advances 50 ms of main-looper time, then sleeps 50 ms
        // of real time for work done off the main looper, so the wait is at most about 30 s.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Ann Host") && hasText(root, "Rates and earnings")) break
            Thread.sleep(50)
        }
        // Asserted again after the loop, because the loop simply ends when time runs out.
        assertTrue(hasText(root, "Ann Host"))
        assertTrue(hasText(root, "Rates and earnings"))
        // The name in the page's own top bar, not only the host card the details page adds later.
        assertEquals("Ann Host", activity.findViewById<TextView>(R.id.tvUsername).text.toString())
        activity.finish()
    }

    @Test
    fun aRunningVoteShowsTheTimeLeftWithItsHours() {
        // A fixed clock sent in the reply as currentTimeMillis. The assertion expects the
        // countdown to be measured from it, not from the test machine's clock.
        val now = 1797500000000L
        // Formatted in the JVM's default time zone, so the end lies exactly two hours after that
        // clock only if it is read back in the same zone.
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(now + 2 * 3600_000L))
        File(data.root, "POST/live/videoLive/showById.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":{\"id\":7,\"status\":2," +
                "\"liveName\":\"Morning brief\",\"host\":{\"id\":\"h1\",\"screenName\":\"Ann Host\"}}}"
        )
        File(data.root, "POST/live/videoLive/vote/info.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":{\"id\":\"v1\",\"content\":\"Rates up?\"," +
                "\"isJoin\":false,\"voteOptions\":[{\"id\":\"1\",\"content\":\"Yes\",\"joinCount\":3},{\"id\":\"2\",\"content\":\"No\"," +
                "\"joinCount\":1}],\"offlineDate\":\"$end\",\"currentTimeMillis\":\"$now\"}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProviderHub.getLiveProvider().openLiveRoom(host, 7L, "test")
        val activity = Robolectric.buildActivity(LiveDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The regex accepts 110 to 129 minutes with 00 to 59 seconds. Two hours left shows as
        // about 119 or 120 minutes, while a clock that wraps the minutes at 60 would show 59 or 00
        // and fail.
        var left: String? = null
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left = activity.findViewById<TextView?>(R.id.vote_time_tv)?.text?.toString()
            // Empty or null means the vote has not been drawn yet; the view may not exist until
            // then, hence the nullable lookup.
            if (!left.isNullOrEmpty()) break
            Thread.sleep(50)
        }
        // Two hours left: the minutes count on past 59 instead of starting again at 00.
        assertTrue(left, Regex(".* 1[12][0-9]分[0-5][0-9]秒").matches(left ?: ""))
        activity.finish()
    }

    /**
     * Walks the tree depth first. contentEquals compares characters, so styled text still matches
     * a plain string.
     */
    private fun hasText(view: View, text: String): Boolean {
        // On screen, not only shown: a view laid out below the window counts as missing.
        if (view is TextView && view.isShown && view.getGlobalVisibleRect(Rect()) && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
