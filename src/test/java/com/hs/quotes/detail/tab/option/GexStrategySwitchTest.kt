/*
 * Exercises the Gex option strategy screens against a broker server built per test instance from a
 * temporary data folder. Each test can therefore add its own JSON answers before any logic
 * requests them. The fragment tests attach GexMainFragment to a bare activity, open the strategy
 * step and its dialogs through the fragments' own methods, then drain the main looper. Shared
 * state is read from GexMainVM, fetched from the activity's ViewModelProvider. idleUntil sleeps
 * and drains the main looper until a condition holds or five seconds pass.
 */
package com.hs.quotes.detail.tab.option

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import brokerserver.BrokerServer
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeRecommendationBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.dialog.ExpireDateResultDialog
import com.hs.quotes.detail.tab.option.gex.dialog.GEXStrategyListDialog
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picking an expiry in the Gex strategy step's dialog selects it in the shared state and on the page (changeExpireDate,
 * ExpireDateFlow -> onExpireDateChanged). Picking a strategy in the Gex page's strategy step (its list dialog) switches the shared strategy (StrategySelectAction) and, as more than buy/sell changed, restarts the option polling, which with no contract shows "--".
 * A sell strategy shows the chance left over from the buy side's; a type named before the list still finds itself in it. */
@RunWith(RobolectricTestRunner::class)
class GexStrategySwitchTest {
    /**
     * The answer lists two expiries with one strike each; the dialog test picks the second one by
     * position.
     */
    private val data = Files.createTempDirectory("broker-data").also {
        File(it.toFile(), "POST/hq/queryUsOptionExerciseDateVosAndStrikeList.json").apply { parentFile.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":[{"expireDate":"2099-01-16","strikePrickeList":["100"]},{"expireDate":"2099-02-20","strikePrickeList":["100"]}]}"""
        )
    }
    private val server = BrokerServer(data, 0, 0).pointApp()

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * idleUntil never fails on its own when time runs out, so callers must assert after it. The
     * sleep gives background work time to post before idle runs it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pickingAnExpiryInTheDialogSelectsIt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Points the current environment's Quotation domain at a fixed host before the fragment
        // starts requesting.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://quote.broker.example")) }
        val main = GexMainFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        val vm = ViewModelProvider(host)[GexMainVM::class.java]
        // The expiry list must be loaded before the dialog opens, because the pick below is made
        // by position.
        idleUntil { !vm.chartLogic.allExpireDateListFlow.value.isNullOrEmpty() }
        main.showStrategyFragment()
        shadowOf(Looper.getMainLooper()).idle()
        val page = main.childFragmentManager.fragments.filterIsInstance<GexStrategyFragment>().single()
        page.showExpireDateDialog()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<ExpireDateResultDialog>().single()
        // Calls the adapter's listener directly instead of touching a row. Position 1 is the
        // second expiry in the served answer.
        dialog.getAdapter().onItemClickListener.onItemClick(dialog.getAdapter(), dialog.requireView(), 1)
        val state = vm.strategyDetailLogic.getStateFlow()
        // Waits on the page's own expiry, then checks that the shared state and the page agree.
        idleUntil { page.expireDate != null }
        assertEquals("2099-02-20", state.value.expireDate?.expireDate)
        assertEquals("2099-02-20", page.expireDate?.expireDate)
    }

    @Test
    fun pickingAStrategySwitchesItAndRestartsThePolling() {
        // The app reaches the list only with a recommendation, read through GexStrategyType.fromCode first.
        GexStrategyType.fromCode("SELL_PUT")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val main = GexMainFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        main.showStrategyFragment()
        shadowOf(Looper.getMainLooper()).idle()
        val page = main.childFragmentManager.fragments.filterIsInstance<GexStrategyFragment>().single()
        page.showStrategyListDialog()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<GEXStrategyListDialog>().single()
        // Clicks the sell-put item in the strategy list dialog.
        dialog.requireView().findViewById<View>(R.id.siv_sell_put).performClick()
        val state = ViewModelProvider(host)[GexMainVM::class.java].strategyDetailLogic.getStateFlow()
        val end = System.currentTimeMillis() + 5000
        // A non-null optionProbability shows that the restarted polling has produced a value.
        while (state.value.optionProbability == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(GexStrategyType.SellPut, state.value.strategyType)
        assertEquals("--", state.value.optionProbability)
        // The expected title is the localized prefix joined directly to the strategy's localized
        // name, with no separator.
        assertEquals(
            MR.strings.trade_app_6_45.toLocal() + GexStrategyType.SellPut.name.toLocal(),
            page.requireView().findViewById<TextView>(R.id.strategy_title).text.toString()
        )
    }

    @Test
    fun aSellStrategyShowsOneHundredLessTheBuySidesChance() {
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://quote.broker.example")) }
        // One response envelope, spliced into both answers below.
        val ro = """"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null}"""
        // Written before the logic is built, so its first requests find these files. The put P100
        // at strike 100 links the frame to the probability row.
        File(data.toFile(), "POST/v1/hq/optionChainBaseFrameUs.json").apply { parentFile.mkdirs() }
            .writeText("""{$ro,"data":{"baseLineList":[{"put":{"securityCode":"P100","strikePrice":"100"}}]}}""")
        File(data.toFile(), "POST/hq/listOptionChainDataUs.json").writeText("""{$ro,"data":[{"securityCode":"P100","optionProbability":"25"}]}""")
        val pick = GexAiAnalyzeRecommendationBean(strategy = "SELL_PUT", expireDate = "2099-01-16", strikePrice = "100")
        // Built directly on the IO dispatcher with no fragment. The recommendation's expiry and
        // strike match the served frame.
        val logic = GexStrategyDetailLogic(CoroutineScope(Dispatchers.IO), "AAPL", listOf(ExpireDateBean(expireDate = "2099-01-16")),
            GexAiAnalyzeDetailBean(recommendations = listOf(pick)), "100")
        idleUntil { logic.getStateFlow().value.optionProbability != null }
        // Worked number: the buy side's chance is 25, so a sell put shows 100 − 25 = 75, with two
        // decimals and a percent sign.
        assertEquals("75.00%", logic.getStateFlow().value.optionProbability)
    }

    @Test
    fun aTypeNamedBeforeTheListIsInIt() {
        // A loader of its own starts the types afresh, with BuyCall first, as a screen that names it before the list does.
        val urls = System.getProperty("java.class.path").split(File.pathSeparator).map { File(it).toURI().toURL() }
        // A null parent means the loader sees only the classpath entries, so GexStrategyType and
        // its members are loaded and initialized afresh.
        val loader = URLClassLoader(urls.toTypedArray(), null)
        // Reading INSTANCE initializes BuyCall before the companion is touched.
        val buyCall = loader.loadClass(GexStrategyType.BuyCall::class.java.name).getField("INSTANCE").get(null)
        val companion = loader.loadClass(GexStrategyType::class.java.name).getField("Companion").get(null)
        // Reflection is needed because these classes come from the new loader and cannot be named
        // as the test's own types; fromCode must return that same BuyCall object.
        assertEquals(buyCall, companion.javaClass.getMethod("fromCode", String::class.java).invoke(companion, "BUY_CALL"))
    }
}
