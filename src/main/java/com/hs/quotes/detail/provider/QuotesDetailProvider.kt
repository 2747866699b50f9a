/*
 * Implements the quotes-detail provider registered at the router path, through which callers open
 * the stock detail screen and obtain detail fragments, a market-cap dialog, tab names and
 * basic-info labels. openStockDetail and openStockDetailWithArgs share a guard: they return
 * silently when context or stock info is null, the stock code is blank, or Detail.interceptEntry
 * returns true, and then hand a Bundle to StockDetailActivity. openStockInfo skips that guard and
 * routes through ProviderHub. The ByCode and ByType methods only report tracking events.
 */
package com.hs.quotes.detail.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.quotes.detail.basic.IndexBasicFragment
import com.hs.quotes.detail.basic.MarketValueRateDialog
import com.hs.quotes.detail.basic.StockBasicFragment
import com.hs.quotes.detail.basic.diff.getBasicStr
import com.hs.quotes.detail.basic.diff.getBasicTag
import com.hs.quotes.detail.basic.util.BasicUtil
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.config.tabKeyToRawLabel
import com.hs.quotes.detail.config.rawLabelToTabKey
import com.hs.quotes.detail.main.StockDetailActivity
import com.hs.quotes.detail.sales.CryptoWeavesFragment
import com.hs.quotes.detail.tab.compose_item.OptionComposeStrategyFragment
import com.hs.quotes.detail.tab.quotes.CapitalFragment
import com.hs.quotes.detail.trade.TradeStallBrokerFragment
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.router.provider.quotes.IQuotesDetailProvider
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.LandKlineUI
import app.quote3.StockComposeCallback
import app.tracking.StockPageTracker
import gex.stats.GexTracker
import router.ProviderHub

@Route(path = "/quotes_detail/provider")
class QuotesDetailProvider: IQuotesDetailProvider {

    override fun getCryptoWeavesFragmentClass(): Class<out Fragment> {
        return CryptoWeavesFragment::class.java
    }

    override fun showMarketCapDialog(fragmentManager: FragmentManager, info: StockBaseInfo?, totalMarketCap: String?, currency: String?, bundle: Bundle?) {
        MarketValueRateDialog.showDialog(fragmentManager, info, totalMarketCap, currency, bundle)
    }

    override fun init(context: Context?) {

    }

    override fun openStockDetail(context: Context?, stockInfo: StockBaseInfo?, args: Bundle?) {
        if (context == null || stockInfo == null) {
            return
        }
        val stockCode = stockInfo.stockCode
        // Because || short-circuits, interceptEntry is consulted only for non-blank codes, and a
        // true result ends the call with nothing opened.
        if (TextFormatUtils.isBlank(stockCode) || (Detail.interceptEntry(context, stockInfo.dataType))) return

        // A caller-supplied Bundle is modified in place, so the caller's object gains the two tab
        // keys below.
        var realArgs = args
        if (realArgs == null) {
            realArgs = Bundle()
        }
        // These overwrite any TAB_ONE or TAB_SECOND already in args, so this entry always opens on
        // the option tab with second tab "5".
        realArgs.putString("TAB_ONE", TabHandler.OPTION)
        realArgs.putString("TAB_SECOND", "5")

        StockDetailActivity.openStockDetail(
            context,
            stockInfo,
            realArgs
        )
        // Reported after the start call with the stock name and a fixed source label; the guarded
        // returns above report nothing.
        GexTracker.reportChartPageview(
            stockInfo.stockName,
            "列表页"
        )
    }

    override fun openStockInfo(context: Context?, stockInfo: StockBaseInfo?) {
        // Only TAB_ONE is set, to the warrant tab; context and stockInfo reach ProviderHub as
        // given, even when null.
        val args = bundleOf("TAB_ONE" to TabHandler.WARRANT)
        ProviderHub.openQuotesDetail(context, stockInfo, args)
    }

    override fun getWarrantTabName(): String {
        // Returns an empty string when the key has no display name, so callers never receive null.
        return TabHandler.WARRANT.tabKeyToDisplayName() ?: ""
    }

    override fun getOptionTabName(): String {
        return TabHandler.OPTION.tabKeyToDisplayName() ?: ""
    }

    override fun openStockDetailWithArgs(context: Context?, stockInfo: StockBaseInfo?, args: Bundle?) {
        if (context == null || stockInfo == null) {
            return
        }
        val stockCode = stockInfo.stockCode
        if (TextFormatUtils.isBlank(stockCode) || (Detail.interceptEntry(context, stockInfo.dataType))) return

        var realArgs = args
        if (realArgs == null) {
            realArgs = Bundle()
        }

        // For dataType 20005 with option_combo_land true, LandKlineUI is started directly with the
        // args plus the stock info under stock_base_info. getBoolean returns false for a missing
        // key, so every other case falls through to the normal detail screen. Neither path adds
        // tab keys or reports a pageview.
        if (stockInfo.dataType == 20005 && realArgs.getBoolean("option_combo_land")) {
            val intent = Intent(context, LandKlineUI::class.java)
            intent.putExtras(realArgs)
            intent.putExtra("stock_base_info", stockInfo)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return
        }

        StockDetailActivity.openStockDetail(context, stockInfo, realArgs)
    }

    override fun getStallBrokerFragmentClass(): Class<out Fragment> {
        return TradeStallBrokerFragment::class.java
    }

    override fun openStockDetailByCode(securityCode: Int?, securityType: String?, origin: String?) {
        StockPageTracker.trackAnalysisView(securityCode, securityType, origin)
    }

    override fun getCapitalFragment(args: Bundle?): Fragment {
        return CapitalFragment.newInstance(args)
    }

    override fun openStockDetailByType(securityCode: Int?, securityType: String?, origin: String?) {
        StockPageTracker.trackAnalysisInsideClick(securityCode, securityType, origin)
    }

    /**
     * The extension works on strings, so the data type is passed as its decimal text; for example,
     * 20005 becomes "20005".
     */
    override fun getBasicStr(dataType: Int, typeFlag: String?): Array<String> {
        return dataType.toString().getBasicStr(typeFlag)
    }

    override fun getBasicTag(dataType: Int, typeFlag: String?): Array<String> {
        return dataType.toString().getBasicTag(typeFlag)
    }

    override fun getBasicFragment(dataType: Int): Class<out Fragment> {
        val isPrimaryStockType = TypeUtil.isPrimaryStockType(dataType)
        return if (isPrimaryStockType) StockBasicFragment::class.java else IndexBasicFragment::class.java
    }

    override fun getOptionComposeStrategyFragment(composedCode: String?, style: Int, callback: StockComposeCallback?): BaseFragment {
        val fragment = OptionComposeStrategyFragment.newInstance(composedCode, style)
        fragment.setStatusCallback(callback)
        return fragment
    }

    /**
     * Replaces a null second value with an empty string, so the returned pairs hold no nulls.
     */
    override fun getSpecialColor(basicBean: StockBasicQuoteBean): List<Pair<String, String>> {
        return BasicUtil.getSpecialColor(basicBean).map { it.first to it.second.orEmpty() }
    }
}
