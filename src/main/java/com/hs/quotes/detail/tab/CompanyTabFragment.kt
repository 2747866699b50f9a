/*
 * Builds the tab list for a stock's company-profile section and sends analytics events when the
 * section becomes visible or a tab is selected. parseArgs stores the StockBaseInfo from the
 * arguments bundle, and getTabs, selectTab and notifyVisible read it with !!, so they need
 * parseArgs to have run with a "stock_base_info" entry. The profile tab is always added, while the
 * shareholder and ETF tabs depend on the stock's dataType. Each tab fragment receives this
 * fragment's own arguments bundle.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout.TabItem2
import com.hs.quotes.detail.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.OwnETFTabFragmentNew
import com.draledor.stock.ui.market.fragment.consult.ProfileFragment
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderNewFragment

class CompanyTabFragment: ClickTabFragment() {
    private var stockBaseInfo: StockBaseInfo? = null;
    private fun trackTabClick(tab: String) {
        DetailEventStatistics.trackF10TabView(stockBaseInfo, tab)
        StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料位", tab)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The market name is derived from dataType and passed under the key "para".
        val para = arrayOf("para", StockTypeUtil.getMarketName(stockBaseInfo!!.dataType))
        EventTracker2.logEventArgs("SD_F10TabClicks", "股票页_F10", para)
    }

    override fun selectTab(position: Int, tag: String?) {
        super.selectTab(position, tag)
        // Tags match the ones assigned in getTabs; any other tag, including null, sends no event.
        when(tag) {
           "0" -> trackTabClick("简况");
            "1" -> trackTabClick("股东股本");
            "2" -> trackTabClick("所属ETF");
            "3" -> trackTabClick("机构评级");

        }
    }

    override fun getFragmentArgs(
        position: Int,
        tag: String?
    ): Bundle? {
        // The same bundle, still holding "stock_base_info", is returned for every position, so
        // each child fragment reads the stock from it.
        return arguments
    }

    override fun getTabs(): List<TabItem2> {
        val list: MutableList<TabItem2> = ArrayList<TabItem2>()
        list.add(
            TabItem2(
                ResourceUtils.getStringById(R.string.finance_jiankuang),
                "0", ProfileFragment::class.java
            )
        )
        // The shareholder tab is added only for these four dataType codes; for example, 30000 gets
        // no shareholder tab but does get the ETF tab below.
        val stockTypes: List<Int> = listOf(
            10000,
            10002,
            20000,
            20002
        )
        if (stockTypes.contains(stockBaseInfo!!.dataType)) {
            list.add(
                TabItem2(
                    ResourceUtils.getStringById(R.string.qt_shareholder_capital),
                    "1", ShareHolderNewFragment::class.java
                )
            )
        }
        // This set overlaps the one above: 10000 and 20000 get both extra tabs, 20009 gets only
        // the ETF tab.
        if (stockBaseInfo!!.dataType == 30000 ||
            stockBaseInfo!!.dataType == 20000 ||
            stockBaseInfo!!.dataType == 10000 ||
            stockBaseInfo!!.dataType == 20009
        ) {
            list.add(
                TabItem2(
                    MR.strings.trade_app_1000_1_88.toLocal(),
                    "2", OwnETFTabFragmentNew::class.java
                )
            )
        }

        return list
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // If the key is absent this stores null, and the later !! reads throw.
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    companion object

}
