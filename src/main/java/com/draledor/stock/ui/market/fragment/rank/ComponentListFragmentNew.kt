/*
 * Shows a paged, sortable list of constituent stocks for the instrument passed under
 * "stock_base_info". parseArgs stores that instrument in stockBaseInfo, and the other methods read
 * it afterwards. createHsObservable picks one of four API calls by the instrument's dataType and
 * passes the page window and the current sort. Sort changes, header taps, pull-to-refresh and
 * quote-permission notices all reload through onRefresh. Tapping a row opens the detail page with
 * every loaded row and the sort state.
 */
package com.draledor.stock.ui.market.fragment.rank

import android.content.Context
import android.os.Bundle
import android.view.View
import app.api.market.ApiLocator
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.quotes.util.QuoteUtils
import com.draledor.common.config.QuotesConfig
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import `in`.srain.cube.views.ptr.PtrRefresh

class ComponentListFragmentNew : HorizontalScrollBaseFragment<List<ComponentBean>, ComponentBean>(), ScrollableHelper.ScrollableViewProvider,
    PtrRefresh {

    /**
     * Set only in parseArgs; several methods dereference it with !!, so they must not run before
     * parseArgs.
     */
    private var stockBaseInfo: StockBaseInfo? = null
    private var titleContainer: View? = null
    /**
     * Header refresh control; QuoteRefreshHelper sets its visibility per dataType, and that
     * visibility decides whether tapping the title container reloads.
     */
    private var refreshView: View? = null


    override fun canAutoRefresh(): Boolean {
        return false
    }

    fun enableHeaderScroll(): Boolean {
        return true
    }

    /**
     * Runs when the user picks a sort field: it reloads first, then logs the click with a label
     * chosen from dataType. For example, 30007 gives the concept label and 20006 the industry
     * label; any type not listed gets the index label.
     */
    override fun performOrder(pointString: String) {
        onRefresh()
        val fromLabel = when (stockBaseInfo?.dataType) {
            10006, 30006, 20006 -> "行业成分股"
            10007,30007,20007 -> "概念成分股"
            else -> "指数成分股"
        }
        EventTracker2.logEventArgs(
            " HQ_Details_stocklist_click",
            "详情页股票列表排序字段点击",
            arrayOf("from", fromLabel),
            arrayOf("value", pointString),
            arrayOf("datatype", stockBaseInfo!!.dataType.toString()),
            arrayOf("code", stockBaseInfo!!.stockCode)
        )
    }

    fun enableSort(): Boolean {
        return true
    }

    /**
     * Shows or hides the refresh control for this dataType, then sets quote_plan_b in the
     * arguments before QuoteUtils applies the recycler view's intercept setting. It runs from
     * initHeaderView and again after each permission notice.
     */
    private fun setupListInterception() {
        QuoteRefreshHelper.updateRefreshVisibility(refreshView, stockBaseInfo!!.dataType);
        var args = arguments;
        if (args != null) {
            args.putBoolean("quote_plan_b", true);
        }
        QuoteUtils.setDisallowIntercept(recyclerView, args)
    }

    /**
     * For Hong Kong dataTypes while QuotesConfig.isNoRealtime is set, this returns mode 0 instead
     * of the base mode, and onLoadingTimeout skips the base handling. A null stockBaseInfo is
     * checked as type 0.
     */
    override fun getLoadingMode(): Int {
        if (StockCodeUtils.isHkMarket(stockBaseInfo?.dataType ?: 0) && QuotesConfig.isNoRealtime) {
            return 0;
        }
        return super.getLoadingMode();
    }

    override fun onLoadingTimeout() {
        if (StockCodeUtils.isHkMarket(stockBaseInfo?.dataType ?: 0) && QuotesConfig.isNoRealtime) {
            return;
        }
        super.onLoadingTimeout();
    }

    override fun getLayoutRes(): Int {
        return R.layout.base_recycler_list_with_loadmore_disallow
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qt_layout_component_head_title
    }

    /**
     * Binds the header views and applies the same quote_plan_b intercept setup to the header's
     * horizontal scroll view. It then wires the title tap and calls setupListInterception last,
     * because that call needs refreshView already found.
     */
    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        titleContainer = header.findViewById(R.id.tittle_container)
        refreshView = header.findViewById(R.id.refresh)
        val scroll_recycler = header.findViewById<View>(R.id.scroll_recycler)
        var args = arguments;
        if (args != null) {
            args.putBoolean("quote_plan_b", true);
        }
        QuoteUtils.setDisallowIntercept(scroll_recycler!!, args);
        titleContainer?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (refreshView != null && refreshView?.getVisibility() == View.VISIBLE) {
                    onRefresh()
                }
            }
        })
        setupListInterception()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventTracker2.logContextEvent(context, "IndexDetails_components", "指数详情页_成分股")
    }

    /**
     * The local stockBaseInfo describes the tapped row; this.stockBaseInfo is the parent, used for
     * the list title. The bundle sends order type 1 when the order is descending and 2 otherwise,
     * together with orderKey.
     */
    override fun performItemClick(item: ComponentBean) {
        val stockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = StringUtils2.orDoubleDash(item.securityCode)
        stockBaseInfo.stockName = StringUtils2.orDoubleDash(item.name)
        stockBaseInfo.dataType = item.dataType

        val bundle = Bundle()
        bundle.putDetailList(getAllList())
        bundle.putString("extra_stock_list_name", "${this.stockBaseInfo!!.stockName}-${ResourceUtils.getString(R.string.consult_tab_component)}")
        bundle.putInt("extra_stock_order_type", if (isOrderDesc()) 1 else 2)
        bundle.putString("extra_stock_order_key", orderKey)
        Detail.detail2detail(activity, stockBaseInfo, bundle)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    override fun getLoadMode(): Int {
        return 1
    }

    /**
     * Each Hong Kong real-time permission notice reloads the list. It also reruns
     * setupListInterception, which re-evaluates the refresh control's visibility for the dataType.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 行情权限通知后刷新列表并重新设置不拦截
        monitorHKRealTime {
            this.onRefresh()
            setupListInterception();
        }
    }

    override fun onPtrRefresh() {
        onRefresh()
    }

    /**
     * Checks run in order: US index types (tested on dataType as a string), then 30001, then the
     * six industry and concept types, with every other type going to getIndexConstituents. For
     * example, 20006 goes to getIndustryRelation, the only call that also receives dataType. Every
     * call passes limit before offset.
     */
    override fun createHsObservable(
        offset: Int, limit: Int
    ): MainThreadObservable<Rs<List<ComponentBean>>>? {
        return when {
            MarketTypeChecker.isUsIndex(stockBaseInfo?.dataType.toString()) -> ApiLocator.getFuturesApi().getUsIndexConstituents(
                stockBaseInfo!!.stockCode,
                limit,
                offset,
                orderKey,
                getOrderType()
            )
            stockBaseInfo?.dataType == 30001 ->
                ApiLocator.getFuturesApi().getAShareIndexConstituents(
                    stockBaseInfo!!.stockCode,
                    limit,
                    offset,
                    orderKey,
                    getOrderType()
                )
            stockBaseInfo?.dataType == 10007 || stockBaseInfo?.dataType == 10006 ||
                    stockBaseInfo?.dataType == 30007 || stockBaseInfo?.dataType == 30006 ||
                    stockBaseInfo?.dataType == 20007 || stockBaseInfo?.dataType == 20006 ->
                ApiLocator.getFuturesApi().getIndustryRelation(stockBaseInfo!!.stockCode, stockBaseInfo!!.dataType, limit, offset, orderKey, getOrderType())

            else -> ApiLocator.getFuturesApi().getIndexConstituents(
                stockBaseInfo!!.stockCode,
                limit,
                offset,
                orderKey,
                getOrderType()
            )
        }
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return ComponentItemBuilder(StockCodeUtils.isUsMarket(stockBaseInfo?.dataType ?: 0))
    }
}
