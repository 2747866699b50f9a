/*
 * Shows the US overnight ranking on its own page, reusing the all-US-stocks list and gating it on
 * whether the 24-hour US market is enabled. A private allowRefresh flag, set by refreshNightState,
 * decides whether onRefresh and showEmpty3 reach the base class; when the market is off the list
 * is cleared and both are held back. onViewCreated sets the title, queries an invest tip that may
 * add a help icon, and subscribes to realtime notifications, each of which re-evaluates the night
 * state and shows or hides the title bar's right view.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.os.Bundle
import android.view.View
import app.invest.InvestTipProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.annotation.Redirect
import com.dordevo.quotes.R
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.bean.market.MarketStockInfoBean
import com.draledor.stock.permission.monitorNightRealTime
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import router.ProviderHub

@Route(path = "/market/marketOvernightRank")
@Redirect(
    androidType = "/market/marketOvernightRank",
    redirectType = ["\n            marketOvernightRank\n            夜盘榜\n        "]
)
class USOverNightFragment : USAllStocksFragment(){
    companion object {
        @JvmStatic
        fun launch(context: Context?) {
            val bundle = Bundle().apply {
                // Starts the fragment inside CommonActivity with a title bar, passing list type
                // 25, trading type 10 and the activity flag as arguments.
                putInt("listType", 25)
                putInt("trading_type", 10)
                putBoolean("is_show_as_activity", true)
            }
            CommonActivity.ActivityBuilder().setTitleBar(true).setTargetClass(USOverNightFragment::class.java)
                .setBundle(bundle).start3(context)
        }

        @JvmStatic
        fun start(context: Context?) {
            launch(context)
        }

        /**
         * Returns early when the fragment has no activity, its activity is finishing or destroyed,
         * or it is detached, because the tip callback can run after the page has closed.
         */
        private fun USOverNightFragment.showRedirectIcon(bar: HsTitleBar, bean: ADImgesBean.DataBean?) {
            if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed
                || isDetached
            ) return
            // No icon is added when the tip is null or carries no redirect URL.
            if (bean?.redirectUrl.isNullOrEmpty()) {
                return
            }
            bar.addIconForRight(R.drawable.warrant_question) {
                openRedirectPage(bean, it)
            }
        }

        private fun USOverNightFragment.openRedirectPage(bean: ADImgesBean.DataBean?, view: View) {
            ProviderHub.openLiveUrl(activity, bean?.redirectUrl)
        }

        private fun USOverNightFragment.onRealtimeNotify(data: RealtimeNotifyData) {
            refreshNightState()
            hsTitleBar?.setRightViewVisibility(if (QuoteRefreshHelper.isUs24HourMarketEnabled()) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Starts true so refreshes work before any realtime notification has evaluated the market
     * state.
     */
    private var allowRefresh = true

    private fun refreshNightState() {
        val enable24h = QuoteRefreshHelper.isUs24HourMarketEnabled()
        if (enable24h) {
            allowRefresh = true
        } else {
            // The list is emptied before refreshes are blocked, so no old overnight quotes stay on
            // screen.
            setListData(emptyList())
            allowRefresh = false
        }
    }

    override fun canAutoRefresh(): Boolean = false

    /**
     * Adding the 24h flag makes the key change when the market is switched on or off, e.g. [key,
     * true] versus [key, false].
     */
    override fun listDetailReturnKey(): Any = listOf(super.listDetailReturnKey(), QuoteRefreshHelper.isUs24HourMarketEnabled())

    override fun isListDetailReturnEnabled(): Boolean = super.isListDetailReturnEnabled() &&
            QuoteRefreshHelper.isUs24HourMarketEnabled()

    override fun onRefresh() {
        // While the 24-hour market is disabled, refresh requests are dropped.
        if(allowRefresh){
            super.onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.let { titleBar ->
            titleBar.setTitleText(getString(R.string.function_night_trading_list))
            InvestTipProvider.getInstance()
                .queryTip(InvestTipProvider.CODE_LOW_Z) { bean ->
                    showRedirectIcon(titleBar, bean)
                }
        }

        monitorNightRealTime {
            onRealtimeNotify(it)
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        val parsed = super.parseArgs(context, args)
        setBigTitle(true)
        setPageTitle("夜盘榜")
        setStockListName(ResourceUtils.getStringById(R.string.function_night_trading_list))
        return parsed
    }

    override fun showEmpty3() {
        // The empty placeholder is shown only while refreshing is allowed.
        if(allowRefresh){
            super.showEmpty3()
        }
    }

    override fun convertItem(helper: ItemViewHolder, item: MarketStockInfoBean) {
        super.convertItem(helper, item)
        val stockInfoView: StockBaseInfoView = helper.findView(com.dordevo.common.R.id.stock_base)
        // Passes name, code, data type and status; the remaining arguments are null and seven
        // false flags.
        stockInfoView.setStockBaseInfo(
            item.stockName,
            item.stockCode, item.dataType, item.stockStatus, null, false, false, false, false, false, false
        )
    }
}
