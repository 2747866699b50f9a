package com.draledor.stock.weibo.guess.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brokerserver.BrokerServer
import com.dordevo.community.R
import com.dordevo.config.AppConfigInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The guess records page lists the server's records of the week; a trade day's count heads only its first record. */
@RunWith(RobolectricTestRunner::class)
class GuessRecordUITest {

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
    fun theWeeksRecordsShowWithOneCountPerTradeDay() {
        fun record(code: String, date: String, price: String) =
            """{"stockCode":"$code","dataType":10000,"tradeDate":"$date","showDate":"$date","guessAnswer":0,"guessPrice":"$price"}"""
        File(data.root, "POST/forum-v2/stockGuessV2/mine.json").apply { parentFile.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000"},"data":{"currentCount":3,"currentWinPercent":0.5,"guess":[""" +
                record("00700", "2025-01-02", "380.2") + "," + record("00005", "2025-01-02", "61.5") + "," +
                record("00700", "2025-01-03", "382.0") + """],"statisticsVo":[{"tradeDate":"2025-01-02","stockGuessCount":2},""" +
                """{"tradeDate":"2025-01-03","stockGuessCount":1}]}}""")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()

        val page = Robolectric.buildActivity(GuessRecordUI::class.java).setup().get()
        var list: RecyclerView? = null
        for (i in 0 until 400) { // up to 20 s: the first app start in a fresh test JVM is slow
            shadowOf(Looper.getMainLooper()).idle()
            list = page.findViewById(R.id.recordRecycle)
            if (list != null && list.childCount == 3) break
            Thread.sleep(50)
        }
        val rows = (0 until 3).map { list!!.getChildAt(it) }
        assertEquals(listOf("380.2", "61.5", "382.0"), rows.map { it.findViewById<TextView>(R.id.guessPrice).text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.dateCount).visibility })
        assertEquals("3", page.findViewById<TextView>(R.id.guessTime).text.toString())
    }
}
