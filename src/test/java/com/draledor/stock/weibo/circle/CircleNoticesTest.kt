package com.draledor.stock.weibo.circle

import android.graphics.Bitmap
import android.graphics.Canvas
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** The ETF circle's Discuss tab when the circle has four notices (three are shown): its posts still show. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CircleNoticesTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val from = Paths.get(CircleNoticesTest::class.java.getResource("/broker/news")!!.toURI())
            val data = Files.createTempDirectory("broker-news")
            Files.walk(from).forEach { p -> val t = data.resolve(from.relativize(p).toString()); if (Files.isDirectory(p)) Files.createDirectories(t) else Files.copy(p, t) }
            val info: Path = data.resolve("POST/forum-v2/circle/define/detailInfo.json")
            val notice = "{\"title\":\"Desk rules\",\"content\":\"Share your ETF ideas, no spam\",\"isEtfDefault\":false,\"redirectType\":\"\",\"redirectValue\":\"\"}"
            Files.write(info, String(Files.readAllBytes(info)).replace("[$notice]", "[$notice,$notice,$notice,$notice]").toByteArray())
            server = BrokerServer(data, 0, 0).pointApp()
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
    fun theDiscussTabShowsThePostsBelowFourNotices() {
        val host = StartApp.Host()
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        host.selectTab("market")
        for (i in 0 until 100) { if ("ETF" in host.visibleTexts()) break; host.run(0.1) }
        assertTrue(host.click("ETF"))
        for (i in 0 until 100) { if ("Etf hot" in host.visibleTexts()) break; frame(host); host.run(0.1) }
        assertTrue(host.visibleTexts().toString(), host.click("Etf hot"))
        for (i in 0 until 100) { if ("Discuss" in host.visibleTexts()) break; host.run(0.1) }
        assertTrue(host.click("Discuss"))
        for (i in 0 until 100) { if ("Bond ETFs pulled in steady money this week" in host.visibleTexts()) break; host.run(0.1) }
        assertNull(host.failure)
        assertTrue(host.visibleTexts().toString(), "Bond ETFs pulled in steady money this week" in host.visibleTexts())
    }

    /** Draws the screen once, as a device's frame does: a pager's page change scrolls while it is drawn. */
    private fun frame(host: StartApp.Host) {
        val root = host.top()!!.window.decorView
        runCatching { root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))) }
    }
}
