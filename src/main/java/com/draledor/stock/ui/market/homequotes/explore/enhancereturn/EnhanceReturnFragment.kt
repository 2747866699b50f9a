/*
 * Shows the enhanced-return holdings detail page, either embedded through newInstance or as a
 * standalone screen through start, and reads its title, tip and module code from the arguments. A
 * lazily created ExploreHoldingsLogic supplies the data. initViews sets the logic's refresh config
 * and subscribes the two collectors, the visibility callbacks start and stop its polling, and
 * pull-to-refresh fetches on the IO dispatcher. Collected holdings are converted by
 * toStockInfoBean and handed to the base page, while sort and click events from the base class
 * become calls on the logic or the trade provider.
 */
package com.draledor.stock.ui.market.homequotes.explore.enhancereturn

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.quote.explore.ExploreHoldingsLogic
import com.hs.kmp.biz.quote.explore.ExploreHoldingsRefreshConfig
import com.hs.kmp.biz.quote.explore.ExploreHoldingsSortOrder
import com.hs.kmp.biz.quote.explore.ExploreHoldingsSortType
import com.hs.kmp.biz.quote.explore.bean.ExploreHoldingsItemBean
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.market.MarketExploreStockInfoBean
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreDetailPageFragment
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreDetailPageStocksBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.ProviderHub

/**
 * 「增强收益」详情页。
 */
class EnhanceReturnFragment : ExploreDetailPageFragment() {

    companion object {

        /**
         * Null values are skipped, so an absent key reads back as null and getPageTitle falls back
         * to an empty string.
         */
        fun newInstance(
            recommendText: String?,
            pageTitle: String?,
            moduleCode: String?
        ): EnhanceReturnFragment {
            val fragment = EnhanceReturnFragment()
            val bundle = Bundle()
            recommendText?.let { bundle.putString("recommend_text", it) }
            pageTitle?.let { bundle.putString("page_title", it) }
            moduleCode?.let { bundle.putString("module_code", it) }
            fragment.arguments = bundle
            return fragment
        }

        fun start(
            context: Context,
            recommendText: String?,
            pageTitle: String?,
            moduleCode: String?
        ) {
            // Unlike newInstance, null values are stored here too, and the is_show_as_activity
            // flag is set because this path hosts the fragment in CommonActivity with a title bar.
            val bundle = Bundle()
            bundle.putString("recommend_text", recommendText)
            bundle.putString("page_title", pageTitle)
            bundle.putString("module_code", moduleCode)
            bundle.putBoolean("is_show_as_activity", true)
            CommonActivity.ActivityBuilder()
                .setTargetClass(EnhanceReturnFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start3(context)
        }
    }

    /**
     * Created on first access and kept for the life of the fragment instance, so a recreated view
     * reuses the same logic and its flows.
     */
    private val holdingsLogic: ExploreHoldingsLogic by lazy { createHoldingsLogic() }

    /**
     * The module name and the page title both come from the same page_title argument.
     */
    override fun getModuleName(): String = arguments?.getString("page_title") ?: ""

    override fun getTrackingEventName(): String = "enhance_return_item_click"

    override fun getPageTitle(): String = arguments?.getString("page_title") ?: ""

    override fun getModuleId(): String = "COVERED_STRATEGY"

    override fun createItemBuilder(): ScrollItemBuilder = ExploreDetailPageStocksBuilder()

    override fun initViews(parent: View) {
        super.initViews(parent)
        holdingsLogic.updateRefreshConfig(ExploreHoldingsRefreshConfig(false))
        // observeData uses viewLifecycleOwner, so each new view gets fresh collectors and the old
        // ones end with the old view.
        observeData()
    }

    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        // Polling runs only while the page is visible, and onInvisible2 and onDestroyView stop it.
        holdingsLogic.startPolling()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        holdingsLogic.stopPolling()
    }

    override fun onDestroyView() {
        // Stopped before super tears down the view, so polling does not outlive the view if the
        // page is destroyed while still visible.
        holdingsLogic.stopPolling()
        super.onDestroyView()
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            // The fetch runs on the IO dispatcher, and the result comes back to the lifecycleScope
            // coroutine for the UI updates below.
            val result = withContext(Dispatchers.IO) {
                holdingsLogic.fetchEnhancedHoldings()
            }
            // The pull indicator is finished even if the fragment was detached in the meantime,
            // and only the state views below need isAdded.
            ptrLayout?.refreshComplete()
            if (!isAdded) return@launch
            // A false result changes no page state here. On success the flow's current value picks
            // the view: an empty list shows the empty state, because HoldingsCollector ignores
            // empty lists.
            if (result) {
                if (holdingsLogic.holdingsFlow.value.isEmpty()) {
                    showEmpty3()
                } else {
                    showSuccess()
                }
            }
        }
    }

    override fun performOrder(pointString: String) {
        // orderKey and isOrderDesc come from the base page. For example, orderKey fiveDayChange
        // with isOrderDesc true becomes HIGH_LOW_5 with DESC, and any unknown key becomes NONE.
        val sortType = when (orderKey) {
            "twentyDayChange" -> ExploreHoldingsSortType.HIGH_LOW_20
            "fiveDayChange" -> ExploreHoldingsSortType.HIGH_LOW_5
            "yearChange" -> ExploreHoldingsSortType.HIGH_LOW_YEAR
            "highAndLowLimited" -> ExploreHoldingsSortType.HIGH_LOW_LIMITED
            else -> ExploreHoldingsSortType.NONE
        }
        val sortOrder = if (isOrderDesc) ExploreHoldingsSortOrder.DESC else ExploreHoldingsSortOrder.ASC
        holdingsLogic.updateSortConfig(sortType, sortOrder)
    }

    override fun performItemClick(item: MarketExploreStockInfoBean) {
        // Clicks that arrive after the fragment has lost its activity are ignored.
        val activity = activity ?: return
        ProviderHub.getTradeProvider().startCoverStrategyMainFragment(
            childFragmentManager,
            item.securityCode,
            item.name,
            item.dataType,
            item.lastPrice,
            item.positionQuantity,
            item.costPrice,
            activity
        )
    }

    override fun getRecommendTip(): String? {
        return arguments?.getString("recommend_text")
    }

    override fun onLoadingTimeout() {
        // 无需处理
    }

    private fun createHoldingsLogic(): ExploreHoldingsLogic {
        return ExploreHoldingsLogic()
    }

    private fun observeData() {
        // Both collectors run in the view's lifecycleScope and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            holdingsLogic.holdingsFlow.collect(HoldingsCollector(this@EnhanceReturnFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            holdingsLogic.errorFlow.collect(ErrorCollector(this@EnhanceReturnFragment))
        }
    }

    /**
     * Internal so HoldingsCollector can call it. The five-day, twenty-day and yearly change
     * getters fill fiveDayChange, twentyDayChange and yearChange, the same names performOrder maps
     * from orderKey.
     */
    internal fun toStockInfoBean(item: ExploreHoldingsItemBean): MarketExploreStockInfoBean {
        val bean = MarketExploreStockInfoBean()
        bean.securityCode = item.securityCode
        bean.name = item.securityName
        bean.dataType = item.dataType
        bean.lastPrice = item.getLastPrice()
        bean.highAndLowLimited = item.getHighAndLowLimited()
        bean.fiveDayChange = item.getHighAndLowLimited5()
        bean.twentyDayChange = item.getHighAndLowLimited20()
        bean.yearChange = item.getHighAndLowLimitedYear()
        bean.positionQuantity = item.positionQuantity
        bean.costPrice = item.getCostPrice()
        bean.isRealTime = item.getIsRealTime()
        return bean
    }
}
