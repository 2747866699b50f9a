/*
 * Each test builds TopicContentUI in Robolectric against a local broker server that serves the
 * `/broker/screens` test resources. The test steps the main looper until the expected text is on
 * screen, and then asserts on what is visible. The server is held in the companion object, so all
 * tests share it. Once every test has ended it is closed and the `broker.http` and `broker.socket`
 * system properties are cleared. The `find` and `onScreen` helpers do the view lookups for every
 * test.
 */
package com.dordevo.topic.topics

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.topic.viewmodel.TopicVoteViewModel
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths
import java.time.Duration

/** The topic page shows the server's topic with its formatted title and counts, and its share button on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TopicPageTest {
    companion object {
        /**
         * Nullable so `stopServer` can skip closing when `startServer` failed before assigning it.
         */
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The `!!` fails the whole class if the `/broker/screens` resource folder is missing.
            server = BrokerServer(Paths.get(TopicPageTest::class.java.getResource("/broker/screens")!!.toURI()), 0, 0).pointApp()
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
    fun theTopicShowsItsTitleAndCountsAndItsShareButton() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val page = Robolectric.buildActivity(TopicContentUI::class.java).setup().get()
        val root = page.window.decorView
        // Up to 200 rounds, each advancing 50 ms of looper time and sleeping 50 ms of real time,
        // so work on other threads can finish between rounds. The loop never fails by itself; the
        // assertion after it does.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (onScreen(find(root, "Tp topic format Chip stocks"))) break
            Thread.sleep(50)
        }
        assertTrue(onScreen(find(root, "Tp topic format Chip stocks")))
        assertTrue(onScreen(find(root, "Tp text topic discuss 1.52K")))
        val share = page.findViewById<View>(com.dordevo.topic.R.id.more_menu)
        // The share button must be both visible and wired to a click listener.
        assertTrue(onScreen(share) && share.hasOnClickListeners())
    }

    @Test
    fun anEndedVoteWithOneOptionHidesTheVoteBlock() {
        AppConfig.isDebugMode = true
        val page = Robolectric.buildActivity(TopicContentUI::class.java).setup().get()
        val root = page.window.decorView
        // The wait has no assertion after it, so the test goes on even if the title never appears.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (onScreen(find(root, "Tp topic format Chip stocks"))) break
            Thread.sleep(50)
        }
        // The topic fragment is the one hosted in `android.R.id.content`; the `!!` fails if there
        // is none.
        val topic = page.supportFragmentManager.findFragmentById(android.R.id.content)!!
        // Providing from the fragment reaches the view model instance scoped to that fragment, so
        // the vote set here is the one its view observes.
        ViewModelProvider(topic)[TopicVoteViewModel::class.java].setVoteUrl(Status.VoteUrlObjects().apply {
            content = "Up or down?"
            isJoinEnd = true
            voteOptions = listOf(Status.VoteUrlObjects.VoteOptions().apply { id = "1"; content = "Up" })
        })
        // Runs the posted observer updates before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(onScreen(find(root, "Up or down?")))
    }

    @Test
    fun comingBackFromTheBackStackShowsTheTabsAgain() {
        AppConfig.isDebugMode = true
        val page = Robolectric.buildActivity(TopicContentUI::class.java).setup().get()
        val root = page.window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (onScreen(find(root, "Tp tab discussion"))) break
            Thread.sleep(50)
        }
        assertTrue(onScreen(find(root, "Tp tab discussion")))
        // Another page over the topic and back: the topic keeps its instance and gets a new view.
        page.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        // `popBackStack` is asynchronous; the 20 rounds below give it about one second of looper
        // time.
        page.supportFragmentManager.popBackStack()
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // The `!!` fails if the recreated view holds no ViewPager2.
        assertNotNull(StartApp.Host.find(root, ViewPager2::class.java)!!.adapter)
        assertTrue(onScreen(find(root, "Tp tab discussion")))
    }

    /**
     * The rectangle is discarded; only whether any part of the view is visible in its window
     * matters.
     */
    private fun onScreen(view: View?) = view != null && view.getGlobalVisibleRect(Rect())

    private fun find(view: View, text: String): TextView? {
        // `isShown` requires the view and all its ancestors to be visible, and `contentEquals`
        // compares characters, so styled text matches too. The search is depth-first and returns
        // the first match in child order.
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
