/*
 * Lists the constituent stocks of the index, industry or concept given by the StockBaseInfo
 * argument, in a paged, horizontally scrollable table whose columns come from
 * ComponentItemBuilder. parseArgs must run first, because the endpoint choice, the builder's US
 * flag, the refresh icon and the event logging all read that info. Sorting a column,
 * pull-to-refresh, tapping the header title while the refresh icon shows, and each HK realtime
 * notice all reload through onRefresh. Tapping a row opens the detail page with the loaded list
 * and the current order.
 */
package com.draledor.stock.ui.market.fragment.rank

import android.content.Context
import android.os.Bundle
import android.view.View

import app.api.market.ApiLocator
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.putDetailList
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

class ComponentListFragment : HorizontalScrollBaseFragment<List<ComponentBean>, ComponentBean>(),
    ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    private var stockBaseInfo: StockBaseInfo? = null


    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        EventTracker2.logContextEvent(context, "IndexDetails_components", "指数详情页_成分股")
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qt_layout_component_head_title
    }

    override fun getLoadMode(): Int {
        return 1
    }

    override fun createHsObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<Rs<List<ComponentBean>>> {
        // Copied into a local val so that the smart casts below hold, which a mutable var property
        // would not allow.
        val stockBaseInfo = stockBaseInfo
        // Picks the endpoint in this order: a US index first, then data type 30001, then the six
        // data types that performOrder labels as industry or concept constituents; any other value
        // uses the generic index call. For example, dataType 20006 reaches getIndustryRelation,
        // which is the only call that also sends the data type.
        if (MarketTypeChecker.isUsIndex(stockBaseInfo?.dataType.toString())) {
            return ApiLocator.getFuturesApi().getUsIndexConstituents(
                stockBaseInfo!!.stockCode, limit, offset, this.orderKey,getOrderType())
        }else if(stockBaseInfo != null && (stockBaseInfo.dataType == 30001)){
            return ApiLocator.getFuturesApi().getAShareIndexConstituents(
                stockBaseInfo.stockCode, limit, offset, this.orderKey, getOrderType())
        }else if(
            (stockBaseInfo != null && (stockBaseInfo.dataType == 10007)) ||
            (stockBaseInfo != null && (stockBaseInfo.dataType == 10006)) ||
            (stockBaseInfo != null && (stockBaseInfo.dataType == 30007)) ||
            (stockBaseInfo != null && (stockBaseInfo.dataType == 30006)) ||
            (stockBaseInfo != null && (stockBaseInfo.dataType == 20007)) ||
            (stockBaseInfo != null && (stockBaseInfo.dataType == 20006))
        ){
            return ApiLocator.getFuturesApi().getIndustryRelation(
                stockBaseInfo!!.stockCode,stockBaseInfo.dataType
                , limit, offset, this.orderKey,getOrderType())
        }
        else{
            // A missing info throws at a !! either here or in the first branch, because the two
            // middle branches require it to be non-null.
            return ApiLocator.getFuturesApi().getIndexConstituents(
                stockBaseInfo!!.stockCode, limit, offset, this.orderKey, getOrderType()
            )
        }
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        val stockBaseInfo = stockBaseInfo
        // With no info, the data type defaults to 0 before the US check.
        return ComponentItemBuilder(StockCodeUtils.isUsMarket(stockBaseInfo?.dataType ?: 0))
    }

    override fun isListDetailReturnEnabled(): Boolean {
        return true
    }

    override fun supportsDetailReturn(): Boolean {
        return true
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    private var tittleContainerView :View? = null
    private var refreshView : View? = null


    override fun initHeaderView(headView: View) {
        super.initHeaderView(headView)
        tittleContainerView = headView.findViewById<View?>(R.id.tittle_container)
        refreshView = headView.findViewById<View?>(R.id.refresh)
        // The title reloads the list only while the refresh icon is visible, so that icon's
        // visibility also gates this tap.
        tittleContainerView?.setOnClickListener(object : SingleClickListener(){
            override fun onMultiClick(v: View) {
                if (refreshView != null && refreshView?.visibility == View.VISIBLE){
                    onRefresh()
                }
            }
        })
        //2、更新时间刷新图标
        updateRefreshVisibility()
    }

    /**
     * QuoteRefreshHelper sets the icon's visibility from the data type; the !! requires parseArgs
     * to have stored the info before the header is built.
     */
    private fun updateRefreshVisibility(){
        val info = this.stockBaseInfo!!
        QuoteRefreshHelper.updateRefreshVisibility(refreshView,info.dataType)
    }

    override fun onPtrRefresh() {
        onRefresh()
    }

    /**
     * Registers for HK realtime notices once the view exists; each notice goes to
     * onRealtimeNotify.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //添加实时监听
        this.monitorHKRealTime(callback = { realtimeNotifyData ->
            this.onRealtimeNotify(realtimeNotifyData)
        })
    }

    override fun parseArgs(ctx: Context?, bundle: Bundle): Boolean {
        stockBaseInfo = bundle.getParcelable("stock_base_info")
        return super.parseArgs(ctx, bundle)
    }

    /**
     * Reloads with the new order first, then logs the click. The "from" label follows the data
     * type: for example, 30007 is logged as concept constituents, and any unlisted type is logged
     * as index constituents.
     */
    override fun performOrder(pointString: String) {
        onRefresh()
        val stockBaseInfo = stockBaseInfo
        val dataType = stockBaseInfo?.dataType
        EventTracker2.logEventArgs(
            " HQ_Details_stocklist_click",
            "详情页股票列表排序字段点击",
            arrayOf("from", when(dataType){
                10006,30006,20006 -> "行业成分股"
                10007,30007,20007 -> "概念成分股"
                else -> "指数成分股"
            }),
            arrayOf("value", pointString),
            arrayOf("datatype", "${stockBaseInfo!!.dataType}"),
            arrayOf("code", stockBaseInfo.stockCode))
    }

    override fun onLoadingTimeout() {
        val info = stockBaseInfo
        // For HK stocks when QuotesConfig reports no realtime quotes, the base class timeout
        // handling is skipped entirely.
        if (StockCodeUtils.isHkMarket(info?.dataType ?: 0) && QuotesConfig.instance.isNoRealtime) return
        super.onLoadingTimeout()
    }
    override fun getLoadingMode(): Int {
        val info = stockBaseInfo
        // The same HK no-realtime case as in onLoadingTimeout forces loading mode 0 instead of the
        // base mode.
        if (StockCodeUtils.isHkMarket(info?.dataType ?: 0) && QuotesConfig.instance.isNoRealtime) return 0
        return super.getLoadingMode()

    }
    override fun performItemClick(item: ComponentBean) {
        val info = StockBaseInfo()
        info.stockCode = StringUtils2.orDoubleDash(item.securityCode)
        info.stockName = StringUtils2.orDoubleDash(item.name)
        info.dataType = item.dataType
        val args = Bundle()
        // The bundle carries every loaded row. It also carries a list title built as the index
        // name, a dash and the component tab title, an order type of 1 for descending or 2
        // otherwise, and the active order key.
        args.putDetailList(getAllList())
        args.putString("extra_stock_list_name", stockBaseInfo!!.stockName+"-" +ResourceUtils.getStringById(R.string.consult_tab_component) )
        args.putInt("extra_stock_order_type", if (isOrderDesc()) 1 else 2)
        args.putString("extra_stock_order_key", orderKey)
        Detail.detail2detail(activity, info, args)
    }

    /**
     * The notice's content is not read; it only triggers a reload and rechecks the refresh icon.
     */
    private fun onRealtimeNotify(realtimeNotifyData: RealtimeNotifyData) {
        onRefresh()
        updateRefreshVisibility()
    }
}
