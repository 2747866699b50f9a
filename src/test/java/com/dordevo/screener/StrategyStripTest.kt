/*
 * Drives the screener's list activity in Robolectric against a BrokerServer that serves the test
 * resource folder /broker/screens, started once for the class and closed after it. Each test
 * builds the activity and then alternately advances the main looper 50 ms and sleeps 50 ms until
 * the "Big market" label is on screen, for at most 200 rounds. One test checks that two strategy
 * labels sit side by side and that tapping one starts the index activity. The other folds the
 * strip and at once destroys the activity, then runs the looper on.
 */
package com.dordevo.screener

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Paths
import java.time.Duration

/** The screener's strategy strip shows the server's strategies side by side; a tap on one opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StrategyStripTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StrategyStripTest::class.java.getResource("/broker/screens")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Clearing these two properties after closing keeps a later test class in the same JVM
            // from seeing values left by this server.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theStrategiesShowAndATapOpensTheStrategy() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val page = Robolectric.buildActivity(StockSelectionListUI::class.java).setup().get()
        val root = page.window.decorView
        // At most 200 rounds, about 10 s of looper time. The real sleep gives background work
        // wall-clock time as well. If the label never shows, the loop ends silently and the
        // assertions below fail.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (onScreen(find(root, "Big market"))) break
            Thread.sleep(50)
        }
        val buffett = find(root, "Buffett picks")
        // getGlobalVisibleRect fills the Rect and returns whether any part is on screen, so one
        // call checks visibility and captures the bounds.
        val first = Rect().also { assertTrue(buffett != null && buffett.getGlobalVisibleRect(it)) }
        val second = Rect().also { assertTrue(find(root, "Big market")?.getGlobalVisibleRect(it) == true) }
        // Side by side means the first label's right edge does not pass the second's left edge:
        // right 300 with left 310 passes, right 320 fails.
        assertTrue(first.right <= second.left)

        (buffett!!.parent as View).performClick()
        val started = shadowOf(page).nextStartedActivity
        assertNotNull(started)
        assertEquals(StockSelectionIndexUI::class.java.name, started.component!!.className)
    }

    @Test
    fun closingThePageWhileTheStripFoldsUpDoesNotCrash() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val controller = Robolectric.buildActivity(StockSelectionListUI::class.java).setup()
        val root = controller.get().window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (onScreen(find(root, "Big market"))) break
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        // The fold tap is followed straight away by pause, stop and destroy. The test passes if
        // the 500 ms of looper time after it throws nothing.
        root.findViewById<View>(R.id.iv_show_hide).performClick()
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun onScreen(view: View?) = view != null && view.getGlobalVisibleRect(Rect())

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly.
     * isShown excludes labels under any hidden ancestor.
     */
    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
