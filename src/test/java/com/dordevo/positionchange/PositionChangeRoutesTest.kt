/*
 * Two tests run against a BrokerServer stubbed from a TemporaryFolder whose file paths name the
 * POST endpoints. The first checks that each positionchange ARouter path resolves to its class. It
 * then opens the home through IPositionChangeProvider, builds the CommonActivity that was started,
 * and polls until the change list and the concentration ranking show the stubbed rows. The second
 * opens the top-brokers path in a CommonActivity and polls for broker names in its list. @After
 * closes the server and clears the broker.http and broker.socket properties.
 */
package com.dordevo.positionchange

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.config.AppConfigInitializer
import com.dordevo.positionchange.global.PositionChangeProvider
import com.dordevo.router.provider.IPositionChangeProvider
import com.draledor.activity.CommonActivity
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

/** The positionchange tables reach ARouter; the provider opens the analysis home, which lists the server's position changes, and the top brokers page lists its ranking. */
@RunWith(RobolectricTestRunner::class)
class PositionChangeRoutesTest {

    /**
     * A fresh folder per test, so one test's stub answers are absent in the other.
     */
    @get:Rule
    val data = TemporaryFolder()
    /**
     * Null until a test starts a server, so stop() copes with a test that failed before doing so.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun pathsResolveAndTheHomeListsTheServersChanges() {
        mapOf(
            "/position_change/marketBrokerAgencyRatio" to BrokerStockFragment::class.java,
            "/position_change/marketBrokerHolding" to BrokerHoldTabFragment::class.java,
            "/position_change/marketPositionChange" to DataAnalysisFragment::class.java,
            "/position_change/marketTopBrokersHolding" to BrokerTopTenTabFragment::class.java,
            "/position_change/position_change" to PositionChange2Fragment::class.java,
            "/position_change/provider" to PositionChangeProvider::class.java,
        ).forEach { (path, target) ->
            val postcard = ARouter.getInstance().build(path)
            // completion looks the path up and sets the postcard's destination; the path is the
            // assert message, so a failing row names itself.
            LogisticsCenter.completion(postcard)
            assertEquals(path, target, postcard.destination)
        }

        // The change list is answered from this file: one row with name "Acme Holdings", code
        // "00001.HK", changeRatio "3.5" and type "D1".
        val answer = File(data.root, "POST/ccass/positionChange/v2.json")
        answer.parentFile.mkdirs()
        answer.writeText("""{"ro":{"ok":true,"respCode":"0000"},"data":{"changeList":[""" +
            """{"stockName":"Acme Holdings","stockCode":"00001.HK","changeRatio":"3.5","holdingDate":"2026-12-15","type":"D1"}]}}""")
        // One row and lastDate "2026-12-15"; the file sits in POST/ccass, which the mkdirs above
        // already made as an ancestor.
        File(data.root, "POST/ccass/topConcentration.json").writeText("""{"ro":{"ok":true,"respCode":"0000"},"data":{"lastDate":"2026-12-15",""" +
            """"concentrationRatioList":[{"stockName":"Beta Power","stockCode":"00002.HK","dataType":10000,"changePercent":"3.1","top5Percent":"38.7"}]}}""")
        // Started after both answers are written; the result is kept so stop() can close it.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppConfigInitializer.init(host) // hands the quotes base URL (the BizLine 3 client's) on, as the start does
        ARouter.getInstance().navigation(IPositionChangeProvider::class.java).openPositionChangeHome(host)
        val intent = shadowOf(host).nextStartedActivity
        // The started intent names the hosted page in its "target_name" extra, and the
        // CommonActivity built from that intent shows it.
        assertEquals(DataAnalysisFragment::class.java.name, intent.getStringExtra("target_name"))
        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        var rows: LinearLayout? = null
        for (i in 0 until 400) { // up to 20 s: the first app start in a fresh test JVM is slow
            shadowOf(Looper.getMainLooper()).idle()
            rows = page.findViewById(R.id.item_container)
            if (rows != null && rows.childCount > 0) break
            Thread.sleep(50)
        }
        // The !! throws here if the container never filled within the wait.
        val row = rows!!.getChildAt(0)
        assertEquals("Acme Holdings", row.findViewById<TextView>(R.id.tv_name).text.toString())
        // Worked display: code "00001.HK" shows as "(00001)" and changeRatio "3.5" as "3.5%".
        assertEquals("(00001)", row.findViewById<TextView>(R.id.tv_code).text.toString())
        assertEquals("3.5%", row.findViewById<TextView>(R.id.tv_change).text.toString())
        // The concentration ranking below it shows the server's rows and date (its answer arrives on the main thread).
        fun texts(v: View): List<String> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        // A second poll, up to 200 rounds of about 50 ms, walks the whole window's text for "Beta
        // Power".
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(page.window.decorView).contains("Beta Power")) break
            Thread.sleep(50)
        }
        // Worked display: lastDate "2026-12-15" shows as "Updated 12-15", top5Percent "38.7" as
        // "38.7%", and changePercent "3.1" as "+3.1%" with its sign.
        assertEquals("Updated 12-15", page.findViewById<TextView>(R.id.concentration_more).text.toString())
        assertEquals(true, texts(page.window.decorView).containsAll(listOf("Beta Power", "38.7%", "+3.1%")))
    }

    @Test
    fun theTopBrokersPageListsTheServersRanking() {
        // The answer's data is a list: one broker row with brokerName "Acme Securities", changeNum
        // "5.2" and holdingNum "1000".
        val answer = File(data.root, "POST/ccass/broker/queryBrokerHoldingChangeRankList.json")
        answer.parentFile.mkdirs()
        answer.writeText("""{"ro":{"ok":true,"respCode":"0000"},"data":[{"brokerName":"Acme Securities","brokerCode":"B1",""" +
            """"stockName":"Acme Holdings","stockCode":"00001.HK","dataType":"10000","changeNum":"5.2","holdingNum":"1000"}]}""")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppConfigInitializer.init(host)

        val postcard = ARouter.getInstance().build("/position_change/marketTopBrokersHolding")
        LogisticsCenter.completion(postcard)
        // The page opens through the CommonActivity builder with the resolved destination and a
        // title bar; start3 starts it from host, and the shadow hands that intent back.
        CommonActivity.ActivityBuilder().setTargetClass(postcard.destination).setTitleBar(true).start3(host)
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Collects only shown views with the brokerTop_brokerName id, so hidden rows don't count;
        // the cast assumes that id is always on a TextView.
        fun names(v: View): List<String> = when {
            v.id == R.id.brokerTop_brokerName && v.isShown -> listOf((v as TextView).text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { names(v.getChildAt(it)) }
            else -> emptyList()
        }
        var shown = emptyList<String>()
        // Up to 400 rounds of about 50 ms, idling the main looper before each read.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = names(page.window.decorView)
            if (shown.isNotEmpty()) break
            Thread.sleep(50)
        }
        // The first tab's list opens with the increases, ranked from the server's answer.
        assertEquals("Acme Securities", shown.first())
    }
}
