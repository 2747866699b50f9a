package com.hs.quotes.detail.tab.option

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import brokerserver.BrokerServer
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.dialog.GEXStrategyListDialog
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picking a strategy in the Gex page's strategy step (its list dialog) switches the shared strategy (StrategySelectAction) and, as more than buy/sell changed, restarts the option polling, which with no contract shows "--". */
@RunWith(RobolectricTestRunner::class)
class GexStrategySwitchTest {
    private val server = BrokerServer(Files.createTempDirectory("broker-data"), 0, 0).pointApp()

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun pickingAStrategySwitchesItAndRestartsThePolling() {
        // The app reaches the list only with a recommendation, read through GexStrategyType.fromCode first: the
        // companion then builds allTypes before any single type (a type touched first would be null in the list).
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
        dialog.requireView().findViewById<View>(R.id.siv_sell_put).performClick()
        val state = ViewModelProvider(host)[GexMainVM::class.java].strategyDetailLogic.getStateFlow()
        val end = System.currentTimeMillis() + 5000
        while (state.value.optionProbability == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(GexStrategyType.SellPut, state.value.strategyType)
        assertEquals("--", state.value.optionProbability)
        assertEquals(
            MR.strings.trade_app_6_45.toLocal() + GexStrategyType.SellPut.name.toLocal(),
            page.requireView().findViewById<TextView>(R.id.strategy_title).text.toString()
        )
    }
}
