/*
 * Shows a sortable, paged list of capital net inflow for the market or industry group given by a
 * numeric data type. The companion start() method opens it in a CommonActivity with that type and
 * a title text. parseArgs stores both in fields before the view is built. The base list fragment
 * then calls createHsBadObservable with an offset and a limit, and feeds each response to the
 * request, load-more or refresh callback. Row clicks open quote details carrying the extra
 * parameters read from the arguments, and row clicks also log a tracking event chosen from the
 * same data type.
 */
package com.dordevo.garlalin

import android.content.Context
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.annotation.Redirect
import com.dordevo.garlalin.bean.CapitalBadBean
import com.dordevo.garlalin.bean.CapitalItemBean
import com.dordevo.garlalin.builder.InflowDetailBuilder
import com.dordevo.garlalin.net.transQuotaUrlApi
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import router.ProviderHub

@Route(path = "/garlaLin/garlaLin")
@Redirect(
    androidType = "/garlaLin/garlaLin",
    redirectType = ["""
            marketFundFlowDetail
            资金流向
            {
                "dataType": "",
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "dataType",
                        "value": "#{dataType}"
                    }
                ],
                "hasTitle": false
            }
        """]
)
class CapitalInflowDetailFragment : HorizontalScrollBaseFragment<CapitalBadBean, CapitalItemBean>() {

    /**
     * Holds the title text, because start() stores the title under the "stock_code" key and
     * onViewCreated shows it in the title bar.
     */
    private var stockCode: String? = null
    /**
     * The integer data type from the arguments, kept as a string; a missing "stock_type" entry
     * reads as 0 and becomes "0".
     */
    private var stockType: String? = null
    /**
     * Extra page parameters taken from the argument bundle, turned back into a bundle when a row
     * opens quote details.
     */
    private var extraParams: Map<String, String>? = null
    /**
     * Set only once onViewCreated adds the title bar icon; before that, the refresh helpers
     * receive null.
     */
    private var refreshIcon: View? = null

    companion object CapitalInflowDetailCompanion {
        @JvmStatic
        fun start(context: Context?, dataType: Int) {
            var title = ""
            if (StockTypeCatalog.isPlateType(dataType)) {
                title = ResourceUtils.getStringById(R.string.industry_block_capital_inflow)
            } else {
                val market = when (dataType) {
                    10000 -> R.string.market_stock_hk
                    20000 -> R.string.market_stock_us
                    30000 -> R.string.market_stock_hs
                    else -> R.string.market_stock_hk
                }
                title = String.format(
                    ResourceUtils.getStringById(R.string.capital_inflow),
                    ResourceUtils.getStringById(market)
                )
            }
            val builder = CommonActivity.ActivityBuilder()
                .setTargetClass(CapitalInflowDetailFragment::class.java)
            val bundle = Bundle()
            bundle.putInt("stock_type", dataType)
            bundle.putString("stock_code", title)
            builder.setBundle(bundle).setTitleBar(true).start(context)
        }
    }

    override fun useRsObservable(): Boolean {
        return false
    }

    /**
     * Updates the refresh icon's visibility on every data change, using 0 when stockType is still
     * null.
     */
    override fun onDataSetChanged() {
        QuoteRefreshHelper.updateRefreshVisibility(
            refreshIcon,
            stockType?.toInt() ?: 0
        )
        super.onDataSetChanged()
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * Builds each page request from the data type, the paging window and the current sort key and
     * order type.
     */
    override fun createHsBadObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<CapitalBadBean> {
        return transQuotaUrlApi().queryListFundFlowLine(
            stockType,
            offset,
            limit,
            orderKey,
            getOrderType()
        )
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return InflowDetailBuilder()
    }

    override fun isListDetailReturnEnabled(): Boolean {
        return true
    }

    /**
     * Groups the parsed type into one label each: 10001, US index types and 30001 share the index
     * label; 10006, 20006 and 30006 share the industry label; 10000, 20000 and 30000 each have
     * their own label; any other type gives an empty title.
     */
    override fun getPageTitle(): String {
        return if (StringUtils2.parseIntOrZero(stockType) == 10001 || MarketTypeChecker.isUsIndex(
                stockType
            ) || StringUtils2.parseIntOrZero(stockType) == 30001
        ) {
            "大盘资金净流入"
        } else if (StringUtils2.parseIntOrZero(stockType) == 10006 || StringUtils2.parseIntOrZero(
                stockType
            ) == 20006 || StringUtils2.parseIntOrZero(stockType) == 30006
        ) {
            "行业资金净流入"
        } else if (StringUtils2.parseIntOrZero(stockType) == 10000) {
            "港股资金净流入"
        } else if (StringUtils2.parseIntOrZero(stockType) == 20000) {
            "美股资金净流入"
        } else if (StringUtils2.parseIntOrZero(stockType) == 30000) {
            "沪深资金净流入"
        } else {
            ""
        }
    }

    /**
     * Starts from the stock-level event and the HK market label, and then picks a branch. For
     * example, "30006" gives the A-share label, the industry title and
     * "Capital_Flows_Industry_Click". A type that matches no branch keeps the stock-level
     * defaults.
     */
    override fun performStatisticalPoint(item: CapitalItemBean) {
        val marketType = StringUtils2.parseIntOrZero(stockType)
        var market = "港股"
        var title = "资金流向-个股资金净流入"
        var pointString = "Capital_Flows_Stocks_Click"
        if (marketType == 10000) {
            market = "港股"
        } else if (StringUtils2.parseIntOrZero(stockType) == 20000) {
            market = "美股"
        } else if (StringUtils2.parseIntOrZero(stockType) == 30000) {
            market = "A股"
        } else if (StringUtils2.parseIntOrZero(stockType) == 10001) {
            market = "港股"
            title = "资金流向-大盘资金净流入"
            pointString = "Capital_Flows_Index_Click"
        } else if (MarketTypeChecker.isUsIndex(stockType)) {
            market = "美股"
            title = "资金流向-大盘资金净流入"
            pointString = "Capital_Flows_Index_Click"
        } else if (StringUtils2.parseIntOrZero(stockType) == 30001) {
            market = "A股"
            title = "资金流向-大盘资金净流入"
            pointString = "Capital_Flows_Index_Click"
        } else if (StringUtils2.parseIntOrZero(stockType) == 10006) {
            market = "港股"
            title = "资金流向-行业资金净流入"
            pointString = "Capital_Flows_Industry_Click"
        } else if (StringUtils2.parseIntOrZero(stockType) == 20006) {
            market = "美股"
            title = "资金流向-行业资金净流入"
            pointString = "Capital_Flows_Industry_Click"
        } else if (StringUtils2.parseIntOrZero(stockType) == 30006) {
            market = "A股"
            title = "资金流向-行业资金净流入"
            pointString = "Capital_Flows_Industry_Click"
        }

        EventTracker2.logEventArgs(pointString, title, arrayOf("para", market))
    }

    /**
     * The three response callbacks differ only in how the list changes: load-more appends, the
     * first request loads, and refresh replaces the visible rows. A null bean passes null data on.
     */
    override fun onLoadMoreData(data: CapitalBadBean?) {
        appendLoadMoreData(data?.data)
    }

    override fun onRequestData(data: CapitalBadBean?) {
        onDataLoaded(data?.data)
    }

    override fun onRefreshData(data: CapitalBadBean?) {
        replaceVisibleData(data?.data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base onViewCreated so the title bar it sets up can receive the title and
        // the refresh icon.
        hsTitleBar?.setTitleText(stockCode)
        refreshIcon = hsTitleBar?.addIconForRight(
            R.drawable.icon_customer_refresh
        ) {
            onRefresh()
            QuoteRefreshHelper.startRefreshAnimation(refreshIcon)
        }
        QuoteRefreshHelper.updateRefreshVisibility(
            refreshIcon,
            stockType?.toInt() ?: 0
        )
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code")
        // Read as an integer and stored as a string, so every later check parses it again.
        stockType = args.getInt("stock_type").toString()
        extraParams = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Ignores the given point string; refreshing requests the data again, and that request carries
     * the current order key and order type.
     */
    override fun performOrder(pointString: String) {
        onRefresh()
    }

    override fun onLoadingTimeout() {
        // For an HK symbol type while QuotesConfig.isNoRealtime is set, the loading timeout is
        // swallowed, and getLoadingMode below returns 0 under the same test.
        if (StockCodeUtils.isHkSymbol(stockType) && QuotesConfig.isNoRealtime) {
            return
        }
        super.onLoadingTimeout()
    }

    override fun getLoadingMode(): Int {
        if (StockCodeUtils.isHkSymbol(stockType) && QuotesConfig.isNoRealtime) {
            return 0
        }
        return super.getLoadingMode()
    }

    /**
     * Copies only the code, name and data type of the clicked row into the quote detail request.
     */
    override fun performItemClick(item: CapitalItemBean) {
        val stockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = item.stockCode
        stockBaseInfo.stockName = item.stockName
        stockBaseInfo.dataType = item.dataType
        ProviderHub.openQuotesDetail(
            activity,
            stockBaseInfo,
            PageContentBundles.toBundle(extraParams)
        )
    }

}
