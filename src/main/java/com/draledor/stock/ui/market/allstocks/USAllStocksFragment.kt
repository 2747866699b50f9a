/*
 * Shows a paged, horizontally scrollable list of US stocks for one listType, loading pages from
 * queryAllHqDetail with offset, limit, sort key, sort order and tradeType. It runs in two modes
 * chosen by is_show_as_activity. Embedded in USAllStockTabFragment, it receives session changes
 * through TradingTypeListener and adds a footer that opens TradeAroundListUI with its current
 * listType, sort and session. As a standalone activity, each sort change is also set as the
 * activity result so the opener can apply it in onActivityResult. Item clicks open quote details
 * with the whole loaded list, and several paths log tracking events that depend on listType,
 * tradeType and isFromMarket.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ResourceUtils
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.MarketStockInfoBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import analytics.stock.page.StockPageTracker
import app.api.market.ApiLocator
import app.market.ClickTracker
import app.quotes.QuotesPermission
import router.ProviderHub
import java.util.ArrayList

/**
 * 美股OTC传:19  中概股传:3
 */
@Route(path = "/quotes/marketOTCList")
@Redirect(
    androidType = "/quotes/marketOTCList",
    redirectType = ["""
            marketOTCList
            美股OTC列表
            {}
            androidValue
            {
                "params": [
                    {
                        "classType": "Int",
                        "key": "listType",
                        "value": "19"
                    },
                    {
                        "classType": "Boolean",
                        "key": "is_show_as_activity",
                        "value": true
                    }
                ]
            }
        """]
)
open class USAllStocksFragment : HorizontalScrollBaseFragment<List<MarketStockInfoBean>, MarketStockInfoBean>(), TradingTypeListener {
    /**
     * Stays 0 until parseArgs runs, and parseArgs defaults it to 22 when the argument is absent.
     */
    private var listType = 0
    private var isShowAsActivity = false
    private var pageTitle: String? = null
    private var stockListName: String?=null
    private var isFromMarket = false
    /**
     * The session sent to the API, the item builder and the column titles; getTradingSessionName
     * reads -1 and -2 as pre-market and after-market.
     */
    private var tradeType: Int = 0


    protected fun setFromMarket(fromMarket: Boolean) {
        this.isFromMarket = fromMarket
    }

    protected fun setPageTitle(pageTitle: String?) {
        this.pageTitle = pageTitle
    }

    /**
     * Ignores an unchanged type and calls made while not live. Column headers are rewritten at
     * once, but data reloads only when visible; a hidden tab keeps the new type and uses it on its
     * next request.
     */
    override fun onTradingTypeChanged(type: Int) {
        if (isLive() && tradeType != type) {
            tradeType = type
            refreshTitleChangeItems()
            if (this.isEffectivelyVisible()) {
                //刷新更新item标题
                onRefresh()
            }
        }
    }

    protected fun setStockListName(stockListName: String?) {
        this.stockListName = stockListName
    }

    private var bigTitle = false

    /** A page shown with a big (bold) title in its title bar, such as the overnight ranking. */
    protected fun setBigTitle(bigTitle: Boolean) {
        this.bigTitle = bigTitle
    }

    /**
     * Defaults: listType 22, trading_type 1 and is_from_market true. Only listTypes 22, 3 and 21
     * set a title here, so 19 or any other value keeps whatever the setters stored, possibly null.
     * This method always returns true.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        listType = args.getInt("listType", 22)
        isShowAsActivity = args.getBoolean("is_show_as_activity", false)
        tradeType = args.getInt("trading_type", 1)
        isFromMarket = args.getBoolean("is_from_market", true)
        // A missing "order_type" key reads as false.
        setOrderDesc(args.getBoolean("order_type"))
        orderKey = args.getString("order_key")
        if (listType == 22) {
            this.pageTitle = "所有美股"
            this.stockListName = ResourceUtils.getStringById(R.string.all_us_stocks)
        } else if (listType == 3) {
            this.pageTitle = "中概股"
            this.stockListName = ResourceUtils.getStringById(R.string.qt_title_zgg)
        } else if (listType == 21) {
            this.pageTitle = "美股窝轮"
            this.stockListName = ResourceUtils.getStringById(R.string.qt_us_warrant)
        }

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hsTitleBar = getHsTitleBar()
        // The title bar text is overridden only for listType 19.
        if (hsTitleBar != null && listType == 19) {
            hsTitleBar.setTitleText(getString(R.string.otc_stock_list))
        }
        if (bigTitle) hsTitleBar?.setTitleTextFontWeight(true)
        // needAutoRefresh decides whether the onFirstVisible override below runs the base first
        // load, here or on a later call.
        needAutoRefresh = canAutoRefresh()
        onFirstVisible()
    }

    /**
     * An "AUTO_REFRESH" argument, when present, overrides the base class default.
     */
    override fun canAutoRefresh(): Boolean {
        val arguments = getArguments()
        if (arguments != null) {
            return arguments.getBoolean("AUTO_REFRESH", super.canAutoRefresh())
        }
        return super.canAutoRefresh()
    }

    override fun createHsObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<Rs<List<MarketStockInfoBean>>>? {
        return ApiLocator.getIpoApi()
            .queryAllHqDetail(listType, offset, limit, orderKey, getOrderType(), tradeType)
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        // Built with the tradeType current at creation; the last flag is true only for the
        // warrants list (21).
        return FontScaledWarrantBuilder(tradeType, true, listType == 21)
    }

    override fun isListDetailReturnEnabled(): Boolean {
        return isShowAsActivity
    }

    override fun getPageTitle(): String? {
        return pageTitle
    }

    override fun getLoadMode(): Int {
        if (isShowAsActivity) {
            return 3
        }
        return super.getLoadMode()
    }

    /**
     * The footer is added only in embedded mode; addFooterView returns early when a footer exists,
     * so repeated loads add just one.
     */
    override fun onRequestData(
        data: List<MarketStockInfoBean>?
    ) {
        super.onRequestData(data)
        if (!isShowAsActivity) {
            addFooterView()
        }
    }

    private fun addFooterView() {
        if (adapter.getFooterView() != null) {
            return
        }
        val footer = getLayoutInflater().inflate(
            R.layout.market_all_stock_footer, recyclerView, false
        )

        adapter.setFooterView(footer, true)

        // Warrants (21) and other lists log different events. The Bundle keys are the ones
        // parseArgs reads, so the opened full list starts with the same listType, sort and
        // session, with is_from_market forced to true.
        footer.setOnClickListener { v: View? ->
            if (listType == 21){
                EventTracker2.logEventArgs(
                    "hq_us_warrants_more_click",
                    "美股涡轮市场更多按钮点击"
                )
            }else{
                EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击", arrayOf("type", "美股tab"), arrayOf("para", "美股更多"))
            }

            val intent = Intent(activity, TradeAroundListUI::class.java)
            val bundle = Bundle()
            bundle.putInt("listType", listType)
            bundle.putString("order_key", orderKey)
            bundle.putBoolean("order_type", isOrderDesc())
            bundle.putBoolean("is_from_market", true)
            bundle.putInt("trading_type", tradeType)
            intent.putExtra("EXTRA", bundle)
            TradeAroundListUI.startForResult(this, intent)
        }
    }

    /**
     * In activity mode, the sort key and order are set as result code 1 before reloading, so an
     * embedded opener can apply them in onActivityResult.
     */
    override fun performOrder(pointString: String) {
        if (isShowAsActivity) {
            val resultIntent = Intent()
            resultIntent.putExtra("order_type", isOrderDesc())
            resultIntent.putExtra("order_key", orderKey)
            activity.setResult(1, resultIntent)
        }
        onRefresh()
        EventTracker2.logEventArgs(" hq_sc_stocklist_click", "市场股票列表排序字段点击", arrayOf(
            "from",if (isFromMarket) pageTitle else "盘前盘后榜"), arrayOf("value", pointString)
        )
    }

    /**
     * The whole loaded list is passed so the detail page can page through it. When isFromMarket is
     * false, pageTitle is overwritten for good, which also changes the source label in later sort
     * and click tracking.
     */
    override fun performItemClick(item: MarketStockInfoBean) {
        val info: StockBaseInfo = StockBaseInfo()
        info.stockCode = item.getStockCode()
        info.stockName = item.getStockName()
        info.dataType = item.getDataType()

        val stockInfos: ArrayList<StockBaseInfo> = getAllList()
        val bundle = Bundle()
        bundle.putDetailList(stockInfos)
        var name = stockListName
        if (!isFromMarket) {
            name = ResourceUtils.getStringById(R.string.function_before_after_trade)
            pageTitle = "盘前盘后榜"
        }
        bundle.putString("extra_stock_list_name", name)
        // Descending order is sent as 1 and ascending as 2.
        bundle.putInt(
            "extra_stock_order_type", if (isOrderDesc()) 1 else 2
        )
        bundle.putString("extra_stock_order_key", orderKey)
        PageContentBundles.putContent(bundle, "quotes", "市场", "美股",
            if (isFromMarket) pageTitle else name
        )

        ProviderHub.openQuotesDetail(
            activity,
            info,
            bundle
        )

        EventTracker2.logStart("TradeEntrance_evar", "市场-美股列表")
        EventTracker2.logStart("CollectEntrance_evar", "市场-美股列表")
        // Session tracking fires only for the all-US list (22) opened as an activity.
        if (isShowAsActivity && listType == 22) {
            StockPageTracker.clickPreProstMktStock(info.stockCode, getTradingSessionName())
        }
    }

    override fun performStatisticalPoint(item: MarketStockInfoBean) {
        ClickTracker.trackStockClick(item.getStockCode(), "${item.getDataType()}", "美股", pageTitle)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isShowAsActivity && listType == 22) {
            StockPageTracker.viewPreProstMkt(getTradingSessionName(), QuotesPermission.isRestrictedQuotes())
        }
    }

    /**
     * Example: tradeType -1 gives the pre-market label, -2 the after-market label, and anything
     * else, including the default 1, the intraday label.
     */
    private fun getTradingSessionName(): String? {
        val sessionName: String?
        if (tradeType == -1) {
            sessionName = "盘前"
        } else if (tradeType == -2) {
            sessionName = "盘后"
        } else {
            sessionName = "盘中"
        }
        return sessionName
    }

    /**
     * Adds listType and tradeType to the base key, so returned detail state is kept apart per list
     * and per session.
     */
    override fun listDetailReturnKey(): Any {
        return listOf(
            super.listDetailReturnKey(), listType, tradeType
        )
    }

    /**
     * For each tag in tittleChangeItemTags, finds the first column whose title equals the tag and
     * sets its textRes for the current tradeType. Tags with no matching column are skipped, and
     * the notify call redraws the headers.
     */
    private fun refreshTitleChangeItems() {
        val recyclerView: ScrollItemRecyclerView? = getScrollRecyclerView()
        if (recyclerView == null) {
            return
        }
        val data: List<ScrollConfig> = recyclerView.getData()
        for (tag in AllStocksBuilder.tittleChangeItemTags) {
            for (item in data) {
                if (tag == item.title) {
                    val result = TradeTitles.getColumnTitle(tag, tradeType)
                    item.textRes = result
                    break
                }
            }
        }
        recyclerView.notifyDataSetChanged()
    }

    /**
     * Applies the sort returned by TradeAroundListUI, accepting only requestCode 1 with data. A
     * missing order_key passes null, and a missing order_type reads as false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 1 || data == null) {
            return
        }
        val recyclerView = getScrollRecyclerView()
        if (recyclerView == null) {
            return
        }
        val type = data.getStringExtra("order_key")
        val order = data.getBooleanExtra("order_type", false)
        recyclerView.performOrder(type, order)
    }

    /**
     * Cleared on the first call, so the base first-visible load runs at most once. If
     * canAutoRefresh returned false, it never runs through this override.
     */
    private var needAutoRefresh = true
    override fun onFirstVisible() {
        if (needAutoRefresh) {
            needAutoRefresh = false
            super.onFirstVisible()
        }
    }

    companion object {
        //listType 主要是 中概股（3）/美股窝轮(21)/所有美股（22）

        @JvmStatic
        fun start(context: Context?, listType: Int) {
            // Opens this fragment in a CommonActivity with a title bar in activity mode; all other
            // arguments take the parseArgs defaults.
            val bundle = Bundle()
            bundle.putInt("listType", listType)
            bundle.putBoolean("is_show_as_activity", true)
            CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(USAllStocksFragment::class.java)
                .setBundle(bundle)
                .start(context)
        }
    }
}
