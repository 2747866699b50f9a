/*
 * Shows a paged, sortable list of the constituents behind an industry valuation for one stock,
 * with a header holding PE, PB and PS tabs, a back button and a refresh icon. parseArgs fills the
 * stock code, name, market type and starting tab from the arguments, and initHeaderView and
 * createHsObservable read these later. Switching tabs, changing the sort or pulling to refresh all
 * go through onRefresh, which re-queries with the current tab, sort key and order. Each row has a
 * watchlist toggle. After the watchlist change succeeds, its callback rebinds every row.
 */
package com.dordevo.valuation.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.core.WatchList
import com.dordevo.valuation.R
import com.dordevo.valuation.bean.AnalysisIndustryBean
import com.dordevo.valuation.bean.IndustryItemBean
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.net.valuationApi
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import skin.support.widget.third.SkinSmartTabLayout

import `in`.srain.cube.views.ptr.PtrRefresh

import app.chart2.WatchlistHelper
import stock.watchlist.WatchListManager
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener
import hr.ResultCallback

class ConstituentListFragment : HorizontalScrollBaseFragment<AnalysisIndustryBean, IndustryItemBean>(),
    ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    /**
     * Parcelable passed in under "stock_base_info". updateRefreshIcon dereferences it with !!, so
     * the arguments must carry it.
     */
    private var stockInfo: StockBaseInfo? = null
    private var dataType = 0
    /**
     * Index of the selected tab in the order PE, PB, PS. It is sent to the API as a string and
     * passed into each item builder.
     */
    private var tabIndex = 0

    private var backView: ImageView? = null
    private var tabLayout: SkinSmartTabLayout? = null

    private var titleContainer: View? = null

    private var nameView: TextView? = null
    private var codeView: TextView? = null
    private var refreshView: View? = null
    /**
     * Empty until parseArgs finds a stock. The value is shown in the header and sent as the first
     * query parameter.
     */
    private var stockCode: String? = ""
    private var stockName: String? = ""
    override fun getHeaderLayoutRes(): Int {
        return R.layout.header_constituent_detail
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_constituent_detail_list
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * The request is rebuilt on every load from the current fields, so a change to tabIndex or the
     * sort shows up on the next onRefresh. The size is passed before the start; page 2 with size
     * 20 sends "20", "20".
     */
    override fun createHsObservable(start: Int, size: Int): MainThreadObservable<Rs<AnalysisIndustryBean>>? {
        return valuationApi().queryIndustryValuation(
            stockCode,
            "" + dataType,
            tabIndex.toString(),
            orderKey,
            getOrderType(),
            size.toString(),
            start.toString()
        )
    }

    /**
     * The builder takes tabIndex when it is constructed, so it has to be created after the tab
     * changes.
     */
    override fun createItemBuilder(): ScrollItemBuilder {
        return ConstituentDetailItemBuilder(tabIndex)
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    /**
     * Header labels use the stockName and stockCode set in parseArgs; if no stock was passed they
     * stay empty.
     */
    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        header.apply {
            backView = findViewById(R.id.iv_qt_constituent_detail_back)
            nameView = findViewById(R.id.tv_qt_constituent_detail_name)
            codeView = findViewById(R.id.tv_qt_constituent_detail_code)
            tabLayout = findViewById(R.id.stl_val_constituent_detail_tab)
        }
        backView?.setOnClickListener {
            activity.finish()
        }
        tabLayout?.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps)
        )
        tabLayout?.selectTab(tabIndex)
        // tabIndex is assigned before setupScrollRecycler and onRefresh, so both the rebuilt rows
        // and the new request see the new tab.
        tabLayout?.setOnTabClickListener {
            tabIndex = it
            tabLayout?.selectTab(it)
            setupScrollRecycler()
            onRefresh()
        }
        nameView?.text = stockName
        codeView?.text = stockCode
        // These two views are resolved from the quotes module's resources rather than this
        // module's R.
        titleContainer = header.findViewById(com.dordevo.quotes.R.id.tittle_container)
        refreshView = header.findViewById(com.dordevo.quotes.R.id.refresh)
        // A manual tap reloads the list and plays the refresh animation on the same view.
        refreshView?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                this@ConstituentListFragment.onRefresh()
                QuoteRefreshHelper.startRefreshAnimation(refreshView)
            }
        })
        updateRefreshIcon()
        // When this callback fires, refreshAll reloads the data and re-evaluates whether the
        // refresh icon is shown.
        monitorHKRealTime {
            refreshAll()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The ascending order is set before super.onCreateView, so the base class starts with it.
        setOrderType("ASC")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPtrRefresh() {
        onRefresh()
    }

    /**
     * A missing "val_index" reads as 0, which opens the PE tab. If stockInfo is absent, the code,
     * name and type keep their defaults.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        args.apply {
            stockInfo = getParcelable("stock_base_info")
            tabIndex = getInt("val_index")
        }
        stockInfo?.apply {
            this@ConstituentListFragment.dataType = this.dataType
            this@ConstituentListFragment.stockCode = AnalysisHelper.realText(this.stockCode)
            this@ConstituentListFragment.stockName = AnalysisHelper.realText(this.stockName)
        }
        return super.parseArgs(context, args)
    }

    /**
     * pointString is ignored. The request reads the base class's orderKey and order type, so a
     * reload is enough to apply the new sort.
     */
    override fun performOrder(pointString: String) {
        onRefresh()
    }

    /**
     * The page's list is appended to the loaded rows, while onRequestData replaces them. A null
     * response passes null on.
     */
    override fun onLoadMoreData(data: AnalysisIndustryBean?) {
        super.onLoadMoreData(data)
        appendLoadMoreData(data?.list)
    }

    override fun onRequestData(data: AnalysisIndustryBean?) {
        super.onRequestData(data)
        onDataLoaded(data?.list)
    }

    override fun getLoadingMode(): Int {
        return 0
    }

    /**
     * An unparsable dataType becomes 0 both here and in the watchlist lookups below.
     */
    override fun convertItem(helper: ItemViewHolder, item: IndustryItemBean) {
        super.convertItem(helper, item)
        (helper.findView<View>(R.id.stock_base) as StockBaseInfoView).setStockBaseInfo(
            item.stockName,
            item.stockCode,
            TextFormatUtils.parseIntOrZero(item.dataType),
            item.stockStatus,
            null,
            false,
            KmpFunctionUtil.checkRealTimePermission(item.dataType, item.securityCode, item.isRealTime),
            false,
            false,
            false, false
        )

        val ivAddStock = helper.findView<View>(R.id.iv_add_stock) as ImageView?
        val isInGroup = WatchList.isStockInAnyGroup(item.securityCode, TextFormatUtils.parseIntOrZero(item.dataType))
        // isInGroup is read once per bind, and the click handler below uses that captured value.
        // The success callbacks call notifyDataSetChanged so the rows are rebound and both the icon
        // and the captured state follow the new watchlist membership.
        if(isInGroup) {
            ivAddStock?.setImageResource(R.drawable.icon_delete_stock)
        }else {
            ivAddStock?.setImageResource(R.drawable.icon_add_stock)
        }

        // The watchlist call uses item.securityCode and item.name, not the displayed stockName and
        // stockCode.
        ivAddStock?.onMultiClickWithDefaults{
            val code = item.securityCode
            val dataType = TextFormatUtils.parseIntOrZero(item.dataType)
            val itemName = item.name
            if(isInGroup) {
                removeFromWatchList(code,dataType,helper)
            }else {
                addToWatchList(code,dataType,itemName,helper)
            }
        }

    }

    /**
     * Opens the valuation detail for the tapped constituent, built from its security code, parsed
     * type and name.
     */
    override fun performItemClick(item: IndustryItemBean) {
        val pInfo = StockBaseInfo().apply {
            stockCode = item.securityCode
            dataType = TextFormatUtils.parseIntOrZero(item.dataType)
            stockName = item.name
        }
        AnalysisHelper.jump2ValDetail(activity,pInfo)
    }

    /**
     * A failure only shows the server's message. On success the rows are rebound, the stock may be
     * added to a group, and an analytics event is logged.
     */
    private fun addToWatchList(code: String?, dataType: Int, itemName: String?,holder:ItemViewHolder) {
        WatchList.addStock(
            code, dataType, itemName, object : ResultCallback<Any> {
                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    ToastUtil.showShortText(errorMsg)
                }

                override fun onSuccess(data: Any?) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess))
                    // All rows are rebound, since the tapped holder may have been recycled by now.
                    adapter.notifyDataSetChanged()
                    // Runs after the stock is already on the watchlist, using the same code, type
                    // and name.
                    WatchlistHelper.addToGroupIfAllowed(fragmentManager, code, dataType, itemName)
                    // 10000/10006: HK, 20000/20006: US, 30000/30006: A-shares
                    val market = when(dataType){
                        10000,10006 ->"港股个股"
                        20000,20006 ->"美股个股"
                        30000,30006 ->"A股个股"
                        else ->"港股个股"
                    }
                    // The tab label follows the PE/PB/PS order of the header tabs. An index
                    // outside 0–2 is logged with the last label, and an unknown dataType falls
                    // back to the first market label above.
                    val tabName = when(tabIndex) {
                        0 ->"市盈率"
                        1 ->"市净率"
                        2 ->"市销率"
                        else ->"市销率"
                    }
                    // The event carries two key/value pairs: the tab label and the market label.
                    EventTracker2.logEventArgs("Valuation_add", "估值功能加自选数据", arrayOf("tab", tabName), arrayOf("stockType_var", market))
                }
            }
        )
    }

    /**
     * Removal is keyed by code and parsed type. On success it shows a toast and rebinds all rows,
     * so the icon switches back to add.
     */
    private fun removeFromWatchList(code: String?, dataType:Int,holder:ItemViewHolder,) {
        WatchListManager.deleteByCode("0", code, dataType,object : ResultCallback<Any> {
            override fun onFailed(errorCode: String, errorMsg: String) {
                ToastUtil.showShortText(errorMsg)
            }

            override fun onSuccess(data: Any?) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess))
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Shows or hides the refresh view according to the stock's market type. It throws if stockInfo
     * was never set.
     */
    private fun updateRefreshIcon() {
        QuoteRefreshHelper.updateRefreshVisibility(refreshView, stockInfo!!.dataType)
    }

    private fun refreshAll(){
        onRefresh()
        updateRefreshIcon()
    }

}
