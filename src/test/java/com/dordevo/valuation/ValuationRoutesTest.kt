/*
 * Checks the valuation module's wiring under Robolectric: the provider route resolves to its
 * class, and opening valuation lands on the market analysis page with the requested market
 * selected. It also checks that the detail page's rank follows the latest loaded data across a
 * mode switch, and that two text helpers format their output. The navigation tests move each step
 * by hand. A started activity is only recorded as an intent, which is fed to a second Robolectric
 * activity. The main looper is idled so that queued fragment work runs before anything is
 * inspected.
 */
package com.dordevo.valuation

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import androidx.lifecycle.ViewModelProvider
import com.dordevo.router.provider.IValuationProvider
import com.dordevo.valuation.abbr.ValAnalysisVM
import com.dordevo.valuation.bean.StockAnalysisBean
import com.dordevo.valuation.detail.AnalysisDetailFragment
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.market.MarketAnalysisFragment
import com.dordevo.valuation.market.MarketDetailListFragment
import com.dordevo.valuation.provider.ValuationProvider
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.quotation.StockBaseInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The valuation tables reach ARouter: the provider opens the market valuation page on the market it is given. */
@RunWith(RobolectricTestRunner::class)
class ValuationRoutesTest {

    @Test
    fun providerOpensMarketValuationOnTheGivenMarket() {
        val postcard = ARouter.getInstance().build("/valuation/provider")
        // completion fills the postcard's destination from the generated route tables; without it
        // destination stays unset and the assertion could not tell whether the route exists.
        LogisticsCenter.completion(postcard)
        assertEquals(ValuationProvider::class.java, postcard.destination)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Looking the provider up by interface goes through ARouter's provider registry, so this
        // also proves the interface is bound to ValuationProvider.
        ARouter.getInstance().navigation(IValuationProvider::class.java)
            .openValuation(host, Bundle().apply { putInt("stock_type", 20006) })
        // Robolectric does not launch the started activity; it only records the intent, which is
        // replayed into a real CommonActivity below.
        val intent = shadowOf(host).nextStartedActivity
        // CommonActivity learns which fragment to host from the class name in the target_name
        // extra.
        assertEquals(MarketAnalysisFragment::class.java.name, intent.getStringExtra("target_name"))

        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        // setup queues fragment transactions and posts on the main looper; idling runs them so the
        // fragment and its child page exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on zero or several matches, so this also proves the page is added exactly
        // once.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<MarketAnalysisFragment>().single()
        // 20006 is the US market: its tab is the selected one and its PE list is the page shown.
        assertTrue(fragment.binding.tvQtMarketAnalysisIndexUs.isSelected)
        assertFalse(fragment.binding.tvQtMarketAnalysisIndexHk.isSelected)
        assertTrue(fragment.childFragmentManager.fragments.single() is MarketDetailListFragment)
    }

    @Test
    fun rankLoadedInBandModeShowsBackInTrendMode() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The detail page is opened by the CommonActivity builder with a target class and bundle,
        // and the recorded intent is replayed below.
        CommonActivity.ActivityBuilder().setTargetClass(AnalysisDetailFragment::class.java).setTitleBar(false)
            .setBundle(Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("Tech", "BK1001", 10006)) })
            .start(host)
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<AnalysisDetailFragment>().single()
        // With the fragment as owner, ViewModelProvider returns the fragment-scoped ValAnalysisVM.
        // Setting its LiveData on the main thread delivers each bean to active observers at once.
        val data = ViewModelProvider(fragment)[ValAnalysisVM::class.java].valAnalysisLineData
        data.value = StockAnalysisBean(containsSixMonthsData = true, industryRank = "3")
        // Band mode is chosen before the second bean arrives, so that bean is loaded while band is
        // selected.
        fragment.binding.tvValAnalysisDetailBand.performClick()
        // A period change in band mode reloads the data with a new rank.
        data.value = StockAnalysisBean(containsSixMonthsData = true, industryRank = "5")
        fragment.binding.tvValAnalysisDetailTrend.performClick()
        // Trend mode must show 5, from the bean loaded in band mode, not the 3 it showed before
        // the switch.
        assertEquals("5", fragment.binding.tvValAnalysisDetailRankingValue.text.toString())
    }

    @Test
    fun quantileTipShowsTheShareOfHistoryAboveTheValue() {
        // A 30% percentile means 70% of the history was valued higher.
        assertEquals("70.00%", AnalysisHelper.showQuantileTips("30%"))
        // An empty percentile gives the placeholder rather than a computed share.
        assertEquals("--", AnalysisHelper.showQuantileTips(""))
        // percentText passes a percent string through unchanged and turns null into the
        // placeholder.
        assertEquals("12%", AnalysisHelper.percentText("12%"))
        assertEquals("--", AnalysisHelper.percentText(null))
    }
}
