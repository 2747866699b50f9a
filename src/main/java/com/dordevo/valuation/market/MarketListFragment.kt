/*
 * Shows a sortable, horizontally scrolling table of a market's securities for one valuation
 * metric, with an add or remove watch-list button on each row. parseArgs takes stockType and
 * valIndex from the arguments; valIndex chooses the column layout through MarketDetailItemBuilder,
 * and both values go into every API request together with the current sort key and order. A change
 * of sort only triggers a refresh, which rebuilds the request from those fields. Watch-list
 * changes report through toasts and call notifyDataSetChanged, so each row's button is bound again
 * from the current watch list.
 */
package com.dordevo.valuation.market

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.core.WatchList
import com.dordevo.valuation.R
import com.dordevo.valuation.bean.MarketAnalysisBean
import com.dordevo.valuation.bean.MarketAnalysisItemBean
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.net.valuationApi
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

import `in`.srain.cube.views.ptr.PtrRefresh

import adapter.ItemViewHolder
import hr.ResultCallback
import app.chart2.WatchlistHelper
import stock.watchlist.WatchListManager

class MarketListFragment : HorizontalScrollBaseFragment<MarketAnalysisBean, MarketAnalysisItemBean>(),
        ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    private var stockType: Int = 10006
    var dataType: String = ""
    private var valIndex: Int = 0

    override fun getHeaderLayoutRes(): Int {
        return R.layout.header_market_detail
    }


    /**
     * 返回恢复后刷新列表
     */
    override fun onReturnRestored() {
      adapter.notifyDataSetChanged()
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_market_detail_scroll
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * orderKey and getOrderType are read here at request time, so after performOrder the refresh
     * fetches data in the new order.
     */
    override fun createHsObservable(offset: Int, limit: Int): MainThreadObservable<Rs<MarketAnalysisBean>>? {
        return valuationApi().queryMarketValuation(stockType.toString(), orderKey, getOrderType(), limit.toString(), offset.toString(), valIndex.toString(), "1")
    }

    /**
     * valIndex is set in parseArgs, so the builder sees the index taken from the arguments.
     */
    override fun createItemBuilder(): ScrollItemBuilder {
        return MarketDetailItemBuilder(valIndex)
    }

    override fun isListDetailReturnEnabled(): Boolean {
        return true
    }

    override fun supportsDetailReturn(): Boolean {
        return true
    }

    override fun getScrollableView(): View {
        return this.recyclerView
    }

    override fun onLoadMoreData(data: MarketAnalysisBean?) {
        super.onLoadMoreData(data)
        appendLoadMoreData(data?.list)
    }

    /**
     * Adding stockType and valIndex keeps the return state of one market and metric separate from
     * that of another.
     */
    override fun listDetailReturnKey(): Any {
        return listOf(super.listDetailReturnKey(), stockType, valIndex)
    }

    override fun onRequestData(data: MarketAnalysisBean?) {
        super.onRequestData(data)
        onDataLoaded(data?.list)
    }

    /**
     * The order type is set before the base class builds its views, so the first request asks for
     * ascending order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setOrderType("ASC")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPtrRefresh() {
        this.onRefresh()
    }

    /**
     * stockType keeps its current value when the argument is missing, while a missing val_index
     * gives 0, the pe layout.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockType = args.getInt("stock_type", stockType)
        valIndex = args.getInt("val_index")
        return super.parseArgs(context, args)

    }

    /**
     * pointString is not read; the refresh takes the sort state from orderKey and getOrderType in
     * createHsObservable.
     */
    override fun performOrder(pointString: String) {
        onRefresh()

    }

    override fun getLoadingMode(): Int {
        return 0
    }

    /**
     * After the base binding, sets the watch-list icon from whether the security is in any group.
     */
    override fun convertItem(helper: ItemViewHolder, item: MarketAnalysisItemBean) {
        super.convertItem(helper, item)

        val ivOpt = helper.findView<ImageView>(R.id.iv_add_stock)
        // isOpt is captured when the row is bound; after a successful add or remove,
        // notifyDataSetChanged rebinds the row, so the next tap sees the new state.
        val isOpt = WatchList.isStockInAnyGroup(item.securityCode, StringUtils2.parseIntOrZero(item.dataType))

        if (isOpt) {
            ivOpt?.setImageResource(R.drawable.icon_delete_stock)
        } else {
            ivOpt?.setImageResource(R.drawable.icon_add_stock)
        }
        // onMultiClickWithDefaults is used here in place of a plain click listener.
        ivOpt?.onMultiClickWithDefaults {
            onWatchButtonClick(item, isOpt, this, helper, it)
        }
    }

    override fun performItemClick(item: MarketAnalysisItemBean) {
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = item.securityCode
        baseInfo.dataType = StringUtils2.parseIntOrZero(item.dataType)
        baseInfo.stockName = item.name
        AnalysisHelper.jump2ValDetail(activity, baseInfo)
    }

    /**
     * On success the list is refreshed, WatchlistHelper is asked to place the stock into a group,
     * and the add is tracked under a name chosen from marketType; on failure only errTitle is
     * shown.
     */
    private fun addToWatchList(code: String?, marketType: Int, name: String?, holder: ItemViewHolder) {
        WatchList.addStock(code, marketType, name, object : ResultCallback<Any> {
            override fun onFailed(errInfo: String?, errTitle: String?) {
                ToastUtil.showShortText(errTitle)
            }

            override fun onSuccess(result: Any?) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess))
                adapter.notifyDataSetChanged()
                WatchlistHelper.addToGroupIfAllowed(fragmentManager, code, marketType, name)

                // For marketType 30006 the third name is used; any code not listed keeps the first
                // name, the same one 10006 gets.
                var valName = "港股行业"
                when (marketType) {
                    10006 -> valName = "港股行业"
                    20006 -> valName = "美股行业"
                    30006 -> valName = "A股行业"
                }

                EventTracker2.logEventArgs("Valuation_add", "估值功能加自选数据", arrayOf("tab", ""), arrayOf("stockType_var", valName))
            }
        })
    }

    /**
     * Removes the stock by code and market type; on success the rows are rebound so the icon
     * switches back to add.
     */
    private fun removeFromWatchList(code: String?, marketType: Int, holder: ItemViewHolder) {
        WatchListManager.deleteByCode("0", code, marketType, object : ResultCallback<Any> {
            override fun onFailed(errCode: String, errInfo: String) {
                ToastUtil.showShortText(errInfo)
            }

            override fun onSuccess(result: Any?) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess))
                adapter.notifyDataSetChanged()
            }
        })
    }

    companion object {

        /**
         * Sits in the companion object but can still call the fragment's private add and remove
         * methods; opt true removes the stock, false adds it, with the market type parsed from the
         * item's dataType.
         */
        private fun onWatchButtonClick(item: MarketAnalysisItemBean, opt: Boolean, valerFragment: MarketListFragment, helper: ItemViewHolder, view: View) {

            val stockCode = item.securityCode
            val marketType = StringUtils2.parseIntOrZero(item.dataType)
            val stockName = item.name
            if (opt) {
                valerFragment.removeFromWatchList(stockCode, marketType, helper)
            } else {
                valerFragment.addToWatchList(stockCode, marketType, stockName, helper)

            }

        }
    }
}
