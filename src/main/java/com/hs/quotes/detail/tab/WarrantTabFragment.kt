/*
 * Hosts warrant-related tabs whose fragments come from the warrant provider; US index stocks get
 * three tabs instead of five. Each tab receives a fresh bundle built from the stock info plus
 * every original argument. The fragment registers on the event bus in onViewCreated and
 * unregisters in onDetach, and sticky WarrantTab events select the tab whose tag matches.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import android.view.View
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.bus.WarrantTab
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.hs.quotes.detail.R
import com.dordevo.quotes.ext.handleLegacyGestureTouch
import com.dordevo.quotes.util.QuoteUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import events.EventBusHelper

class WarrantTabFragment : ClickTabFragment() {

    private var extraArgs: Bundle? = null
    private lateinit var stockBaseInfo: StockBaseInfo

    /**
     * putAll runs last, so any original argument with the same key overrides the computed value;
     * for example, a "stock_code" already in the arguments replaces stockBaseInfo.stockCode.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        val bundle = Bundle()
        bundle.putInt("stock_type", stockBaseInfo.dataType)
        bundle.putString("stock_code", stockBaseInfo.stockCode)
        bundle.putString("name", stockBaseInfo.stockName)
        bundle.putParcelable("stock_base_info", stockBaseInfo)
        bundle.putBoolean("ptr_enable", true)
        extraArgs?.let { bundle.putAll(it) }
        return bundle
    }

    /**
     * Tags stay fixed while positions shift: for a US index the tags 0, 1 and 4 sit at positions
     * 0, 1 and 2.
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        val tabs = mutableListOf<ClickTabLayout.TabItem2>()
        tabs.add(ClickTabLayout.TabItem2(getString(R.string.turbo_title), "0", ProviderHub.getWarrantProvider().detailRelatedWarrantFragment))
        tabs.add(ClickTabLayout.TabItem2(getString(R.string.warrant_sift), "1", ProviderHub.getWarrantProvider().warrantSfitFragmentNew))
        if (!MarketTypeChecker.isUsIndex(stockBaseInfo.dataType.toString()) ) {
            tabs.add(ClickTabLayout.TabItem2(getString(R.string.market_block_cbbc), "2", ProviderHub.getWarrantProvider().detailStockOutstandingSpreadFragment))
            tabs.add(ClickTabLayout.TabItem2(getString(R.string.txt_warrant_fund_flow), "3",ProviderHub.getWarrantProvider().detailWarrantFundFlowFragment))
        }
        tabs.add(ClickTabLayout.TabItem2(getString(R.string.qt_title_incoming_warrants), "4", ProviderHub.getWarrantProvider().detailIssuingWarrantsFragment))
        return tabs
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
        // The intercept listener is attached only when the arguments call for it.
        if (QuoteUtils.shouldDisallowIntercept(arguments)) {
            tabLayout.setInterceptListener { handleLegacyGestureTouch(it) }
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        extraArgs = args
        stockBaseInfo = args.getParcelable<StockBaseInfo?>("stock_base_info") ?: StockBaseInfo()
        return super.parseArgs(context, args)
    }


    /**
     * Being sticky, the last posted WarrantTab is delivered as soon as register runs in
     * onViewCreated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun setWarrantTab(tab: WarrantTab) {
        // Posting defers the selection to the layout's message queue; getTabs is rebuilt to map
        // tag to position, so for a US index tag "4" selects position 2, and an absent tag selects
        // nothing.
        tabLayout.post {
            getTabs().forEachIndexed { position, tabItem ->
                if (tabItem.tag == tab.tab) {
                    tabLayout.selectTab(position)
                }
            }
        }
    }

    companion object {}
}
