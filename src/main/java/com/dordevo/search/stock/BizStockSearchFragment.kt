/*
 * Shows stock search results as a list and lets the user open a quote, add or remove a stock from
 * the watch list, or start a trade order. onKeywordChanged drives BizStockSearchViewModel, and its
 * searchResult observer feeds onDataLoaded, which calls convertItem for each row. In label mode at
 * most five rows are shown, and one row among the first three can carry a bid/ask strip. That
 * strip is backed by a subscription in SearchStallVM, and its pushData and simpleSnapshot
 * observers repaint the view held in quickOrderView. lastQuickOrderPosition is reset on every
 * result so that the next binding pass can pick a new strip row. Permission changes either drop
 * the subscription and blank the prices, or rebind every row.
 */
package com.dordevo.search.stock

import adapter.ItemViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import hr.ResultCallback
import app.ui.click.SingleClickListener
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.bizsearch.bean.SearchStockItemBean
import com.dordevo.router.provider.quotes.IQuotesCommonProvider
import com.dordevo.search.R
import com.dordevo.search.base.GrowingEventSearchUtil
import com.dordevo.search.base.SearchHistoryStore
import com.dordevo.search.base.SearchHistoryTracker
import com.dordevo.search.base.SearchKeywordListener
import com.dordevo.search.base.interfaces.SearchMergedView
import com.dordevo.search.guide.CommonGuideHelper
import com.dordevo.stock.core.WatchList
import com.draledor.common.config.QuotesConfig
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils.fallbackIfEmpty
import com.draledor.common.tools.TextFormatUtils.parseFloatOrZero
import com.draledor.common.tools.TextFormatUtils.parseIntOrZero
import com.draledor.common.tools.TextFormatUtils.toStringOrEmpty
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil.dipToPxInt
import com.draledor.controls.ViewHelper
import com.draledor.controls.text.RiseFallTextView
import com.draledor.guide.core.Controller
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.search.SearchHistory
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.tool.TradeOrderLauncher
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.bus.event.KeyValueLabel
import handler.HandlerUtil
import org.greenrobot.eventbus.EventBus
import base.presenter.Presenter
import router.ProviderHub
import theme.ThemeUtils
import app.tracking.search.SearchResultTracker
import app.api2.WhiteListManager

/**
 * Acts both as the result list, through RecyclerFragment, and as the receiver of keyword changes,
 * through SearchKeywordListener. It needs no presenter, and pull-to-refresh does nothing here.
 */
@Instrumented
class BizStockSearchFragment : RecyclerFragment<SearchStockItemBean, Presenter<*>>(), SearchKeywordListener {

    /**
     * Assigned in initViews. onKeywordChanged and the observers use it, so a keyword that arrives
     * before initViews would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: BizStockSearchViewModel
    /**
     * Holds the current query, or null after an empty keyword. It is used for highlighting, as the
     * label extra, and in history and tracking calls.
     */
    private var searchKeyword: String? = null
    /**
     * Filled from the arguments by parseArguments. When false, row text is shown with no highlight
     * spans.
     */
    private var highlightEnabled = false
    /**
     * Filled from the arguments by parseArguments. It turns on the top label view, the five-row
     * cap, the posting of KeyValueLabel events and the quick-order strip.
     */
    private var showLabel = false
    /**
     * Top layout returned by inflateTopLayout. It is hidden after its first layout and shown again
     * only after a non-empty result has been laid out.
     */
    private var moreStockView: View? = null
    /**
     * The strip view of the row chosen for quick order. Push updates are written to it only while
     * its tag is still "quick_order", so a recycled holder that gets the tag "" stops receiving
     * prices.
     */
    private var quickOrderView: View? = null
    /**
     * Row view that the delayed quick-order guide is anchored to. It is set by
     * scheduleQuickOrderGuide.
     */
    private var guideTargetView: View? = null
    /**
     * Kept so that onKeywordChanged can dismiss a guide that is still showing.
     */
    private var guideController: Controller? = null

    /**
     * Fragment-scoped SearchStallVM. It holds the bid/ask subscription and snapshot for the one
     * quick-order row.
     */
    private val viewModelLazy: Lazy<SearchStallVM> = viewModels()
    /**
     * The value -1 means no row has claimed the strip yet. The first qualifying position to bind
     * claims it. For example, if rows 0 and 1 both qualify, row 0 stores 0 and row 1 then takes
     * the hide branch.
     */
    private var lastQuickOrderPosition = -1
    /**
     * Read once when the fragment is built. showQuickOrderGuide checks the white list again at the
     * moment it fires.
     */
    private val quickOrderEnabled: Boolean = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)

    /**
     * Posted with a 500 ms delay by scheduleQuickOrderGuide. It is removed on a keyword change and
     * in onDestroy, so no guide appears for stale results.
     */
    private val refreshRunnable = Runnable {
        showQuickOrderGuide()
    }

    override fun getItemLayoutRes(): Int = R.layout.search_item_main_search_stock

    /**
     * Binds one search row. It sets the market icon, the code or options text, the name, the hold
     * icon and the watch toggle. It also decides whether this row hosts the quick-order strip.
     */
    override fun convertItem(helper: ItemViewHolder, item: SearchStockItemBean?) {
        // A null item returns before anything is bound, so the holder keeps whatever it last
        // showed.
        if (item == null) return

        val dataType = parseIntOrZero(item.dataType)
        val windCode = item.securityCode ?: ""
        val businessName = item.name ?: ""

        val icon = helper.findView<ImageView>(R.id.label)
        icon.setImageResource(MarketIconMapper.getIconByStockType(item.dataType, item.marketType))

        // The code is stripped of its market suffix and then formatted with formatHashKeyPair. A
        // null result becomes an empty string.
        var codeText: CharSequence = StockCodeUtils.stripSuffixByMarket(dataType, windCode).formatHashKeyPair(dataType) ?: ""
        var nameText: CharSequence = businessName

        // The name gets a span from highlightFirst and the code a span from highlightLast, both in
        // the theme accent color for the current keyword.
        if (highlightEnabled) {
            val color = ThemeUtils.getAttrColor(activity, R.attr.colorAccent)
            nameText = SpanTextUtils.highlightFirst(color, businessName, searchKeyword)
            codeText = SpanTextUtils.highlightLast(color, codeText, searchKeyword)
        }

        // Option rows show a fixed options string in place of the code. Further down, their watch
        // button and hold icon are also hidden.
        if (item.isOption()){
            helper.setText(R.id.search_stock_code, ResourceToolExt.toResStr(com.dordevo.common.R.string.qt_options))
        }else{
            helper.setText(R.id.search_stock_code, codeText)
        }

        helper.setText(R.id.search_stock_name, nameText)
        val stockCode = helper.findView<TextView>(R.id.search_stock_code)
        // Size and color are set on every bind because holders are reused between rows.
        stockCode.setTextSize(12f)
        stockCode.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        helper.itemView.setOnClickListener { onStockItemClick(helper, item, it) }

        val icHold = helper.findView<View>(R.id.iv_hold_position)

        // The hold icon comes from WatchList.isStockWatched. The watch button below uses the
        // watchlist core provider instead.
        if (WatchList.isStockWatched(windCode, dataType)) {
            icHold.visibility = View.VISIBLE
        } else {
            icHold.visibility = View.GONE
        }

        // The quick-order bid/ask row is bound to a single item among the first three rows.
        if (showLabel && ProviderHub.getTradeProvider().isTradeEnabled() && quickOrderEnabled && helper.position < 3 && StockTypeCatalog.getDefaultTypes().contains(dataType)) {
            // The row claims the strip if none is claimed yet or if it already owns it. Rebinding
            // the same position therefore keeps the strip on that row.
            if (lastQuickOrderPosition == -1 || lastQuickOrderPosition == helper.position) {
                lastQuickOrderPosition = helper.position
                quickOrderView = helper.findView<View>(R.id.ll_flash_content).apply {
                    this.tag = "quick_order"
                }
                // Each bind of the owning row restarts the 500 ms guide timer, so several binds in
                // a short time lead to one guide.
                scheduleQuickOrderGuide(helper.itemView)
                helper.setViewVisibility(R.id.ll_flash_content, View.VISIBLE)
                val quotesCommon: IQuotesCommonProvider? = ProviderHub.getQuotesCommonProvider()
                // The old subscription is always dropped before init, so only this row's code and
                // dataType stay subscribed. Unsupported types get no new subscription.
                if(quotesCommon!=null && quotesCommon.isDataTypeSupported(dataType, windCode)){
                    getStallViewModel().unsubscribe()
                    getStallViewModel().init(windCode, dataType)
                    getStallViewModel().scheduleRefresh()
                }else{
                    getStallViewModel().unsubscribe()
                }

                // Cached bid and ask are shown only when the snapshot matches this row's code and
                // dataType. Otherwise both cells show "--" in the secondary color until an
                // observer delivers live prices.
                val stockEntity = getStallViewModel().simpleSnapshot.value
                if (stockEntity != null && TextUtils.equals(windCode, stockEntity.securityCode) && dataType == stockEntity.dataType && ProviderHub.getQuotesCommonProvider()?.isDataTypeSupported(dataType, windCode) == true) {
                    helper.setText(R.id.tv_buy_first, stockEntity.bidPrice)
                    helper.setText(R.id.tv_sell_first, stockEntity.askPrice)
                }else{
                    helper.setText(R.id.tv_buy_first, "--")
                    helper.setTextColor2(R.id.tv_buy_first, ResourceUtils.getColor(R.color.hs_text_second))
                    helper.setText(R.id.tv_sell_first, "--")
                    helper.setTextColor2(R.id.tv_sell_first, ResourceUtils.getColor(R.color.hs_text_second))
                }
                val clBuyFist = helper.findView<View>(R.id.cl_buy_first)
                // The buy and sell cells get mirrored 4 dp corner radii, buy with (4,0,0,4) and
                // sell with (0,4,4,0), so together they read as one rounded strip.
                clBuyFist.background = DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hszq_recycler_left_first_bg), dipToPxInt(4).toFloat(),
                    0f, 0f, dipToPxInt(4).toFloat()
                )
                // A tap on the buy cell opens the order screen with isSellFirst false, priced from
                // bidPrice.
                clBuyFist.setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        openBidAskTrade(item, false)
                    }

                })
                val clSellFist = helper.findView<View>(R.id.cl_sell_first)
                clSellFist.background = DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hszq_recycler_right_first_bg), 0f,
                    dipToPxInt(4).toFloat(), dipToPxInt(4).toFloat(), 0f
                )
                // A tap on the sell cell opens the order screen with isSellFirst true, priced from
                // askPrice.
                clSellFist.setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        openBidAskTrade(item, true)
                    }

                })
            } else {
                // The row qualifies but another row owns the strip. Clearing the tag stops
                // onTradeBidAskUpdate from writing into this recycled view.
                helper.setViewVisibility(R.id.ll_flash_content, View.GONE)
                helper.findView<View>(R.id.ll_flash_content).tag = ""
            }
        } else {
            // The row does not qualify, so the strip is hidden and its tag cleared for the same
            // reason as above.
            helper.setViewVisibility(R.id.ll_flash_content, View.GONE)
            helper.findView<View>(R.id.ll_flash_content).tag = ""
        }

        helper.setViewVisibility(R.id.search, View.VISIBLE)
        helper.setViewVisibility(R.id.search_image, View.VISIBLE)

        val button = helper.findView<View>(R.id.search)
        // The button tag records the watch state for onWatchButtonClick: null when the stock is in
        // the watch list, a fresh Any() when it is not.
        if (ProviderHub.getWatchlistCoreProvider().isInWatchlist(windCode, dataType)) {
            helper.setImageRes(R.id.search_image, R.drawable.icon_delete_stock)
            button.tag = null
        } else {
            button.tag = Any()
            helper.setImageRes(R.id.search_image, R.drawable.icon_add_stock)
        }

        // The click handler captures the code, dataType and name of this bind, not of later binds.
        button.setOnClickListener { onWatchButtonClick(windCode, dataType, businessName, it) }
        if (item.isOption()){
            button.visibility = View.GONE
            icHold.visibility = View.GONE
        }else{
            button.visibility = View.VISIBLE
        }
    }

    /**
     * Resolves the lazy SearchStallVM. The first call creates it, scoped to this fragment.
     */
    private fun getStallViewModel(): SearchStallVM {
        return viewModelLazy.value
    }

    /**
     * Adds the stock through WatchList.addStock. On success, and only if the fragment is still
     * live, it shows a toast, opens the stock fragment and calls notifyDataSetChanged. That rebind
     * turns the button into delete mode. On failure, the server message is shown as a toast.
     */
    private fun addToWatchList(windCode: String, businessName: String, dataType: Int) {
        if (MarketIconMapper.isBond(dataType)) {
            WatchList.addStock(windCode, dataType, businessName, object : ResultCallback<Any> {
                override fun onSuccess(obj: Any?) {
                    if (!this@BizStockSearchFragment.isLive) return
                    ToastUtil.showShortText(this@BizStockSearchFragment.getString(R.string.addSuccess))
                    ProviderHub.getQuotesProvider().showStockFragment(this@BizStockSearchFragment.getFragmentManager(), windCode, dataType, businessName)
                    this@BizStockSearchFragment.adapter.notifyDataSetChanged()
                }

                override fun onFailed(code: String?, msg: String?) {
                    ToastUtil.showShortText(msg)
                }
            })
        } else {
            WatchList.addStock(windCode, dataType, businessName, object : ResultCallback<Any> {
                override fun onSuccess(obj: Any?) {
                    if (!this@BizStockSearchFragment.isLive) return
                    ToastUtil.showShortText(this@BizStockSearchFragment.getString(R.string.addSuccess))
                    ProviderHub.getQuotesProvider().showStockFragment(this@BizStockSearchFragment.getFragmentManager(), windCode, dataType, businessName)
                    this@BizStockSearchFragment.adapter.notifyDataSetChanged()
                }

                override fun onFailed(code: String?, msg: String?) {
                    ToastUtil.showShortText(msg)
                }
            })
        }
    }

    /**
     * Deletes the stock through WatchList.deleteStockCode. On success, while the fragment is live,
     * it shows a toast and rebinds all rows so the button goes back to add mode.
     */
    private fun removeFromWatchList(windCode: String, dataType: Int) {
        WatchList.deleteStockCode("1", windCode, dataType, object : ResultCallback<Any> {
            override fun onSuccess(obj: Any?) {
                if (!this@BizStockSearchFragment.isLive) return
                ToastUtil.showShortText(this@BizStockSearchFragment.getString(R.string.deleteSuccess))
                this@BizStockSearchFragment.adapter.notifyDataSetChanged()
            }

            override fun onFailed(code: String?, msg: String?) {
                ToastUtil.showShortText(msg)
            }
        })
    }


    /**
     * Order matters here. The view model must exist before the observers attach, and
     * parseArguments must run before the showLabel check.
     */
    override fun initViews(parent: View?) {
        super.initViews(parent)
        viewModel = ViewModelProvider(this).get(BizStockSearchViewModel::class.java)
        parseArguments()
        if (showLabel) {
            initializeLabelView(parent)
        }
        setupObservers()
        observePermissions()

    }

    /**
     * Missing arguments leave both flags false.
     */
    private fun parseArguments() {
        val args = arguments
        highlightEnabled = args?.getBoolean(EXTRA_HIGH_LIGHT) ?: false
        showLabel = args?.getBoolean(EXTRA_SHOW_LABEL) ?: false
    }

    /**
     * Inflates the label header without attaching it, then hands it to inflateTopLayout. The
     * global layout listener removes itself on the first pass and hides the header. The header
     * stays hidden until setupObservers shows it after a non-empty result.
     */
    private fun initializeLabelView(parent: View?) {
        val labelView: View = XMLParseInstrumentation.inflate(layoutInflater, R.layout.search_stock_label, parent as? ViewGroup, false)

        labelView.findViewById<View>(R.id.iv_moreStock).setOnClickListener { onMoreStockClick(it) }
        moreStockView = inflateTopLayout(labelView)
        moreStockView?.getViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (moreStockView != null && moreStockView!!.getViewTreeObserver() != null) {
                    moreStockView!!.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
                if (moreStockView != null) moreStockView!!.visibility = View.GONE
            }
        })
        statusView.setEnabled(false)
    }

    /**
     * Wires the search results to the list, the label event and the parent fragment. It also wires
     * the stall view model's push and snapshot data to the quick-order strip.
     */
    private fun setupObservers() {
        viewModel.searchResult.observe(this) { searchStockBean ->
            val resultList = searchStockBean?.items ?: emptyList()
            val filteredList: MutableList<SearchStockItemBean?> = ArrayList<SearchStockItemBean?>()
            // Only the label event uses the list that skips bonds. A missing dataType maps to -1
            // for the bond test. For example, with the results [bond, A, B], the label is built
            // from A.
            for (searchStockItemBean in resultList) {
                val itemDataType = searchStockItemBean.dataType
                if (MarketIconMapper.isBond(if (itemDataType != null) parseIntOrZero(itemDataType) else -1)) continue
                filteredList.add(searchStockItemBean)
            }
            if (showLabel) {
                if (!filteredList.isEmpty()) {
                    val first = filteredList.get(0)
                    val label = KeyValueLabel(first?.name ?: "", first?.dataType ?: "", first?.securityCode ?: "")
                    label.setExtra(searchKeyword)
                    EventBus.getDefault().post(label)
                } else {
                    EventBus.getDefault().post(KeyValueLabel("", "", ""))
                }
            }
            // Reset before the rows are rebound, so the new first qualifying row can claim the
            // strip.
            lastQuickOrderPosition = -1
            // In label mode, eight results bind only rows 0 to 4. Without a label, every result is
            // bound.
            if (showLabel && resultList.size > 5) {
                onDataLoaded(resultList.subList(0, 5))
            } else {
                onDataLoaded(resultList)
            }
            // Returns to the top so the first rows, where the strip can appear, are visible.
            recyclerView.scrollToPosition(0)
            val isEmpty = resultList.isEmpty()
            if (showLabel) {
                if (isEmpty) {
                    statusView.setVisibility(View.GONE)
                    if (moreStockView != null) moreStockView!!.visibility = View.GONE
                } else {
                    // The header is shown only after the recycler has laid out the new rows,
                    // through a one-shot layout listener.
                    ViewHelper.addOneShotLayoutListener(recyclerView, Runnable { this@BizStockSearchFragment.showMoreStockView() })
                }
                // Counted on the full list, so exactly five results still show the more-arrow.
                // INVISIBLE keeps the arrow's space in the layout.
                val show = resultList.size >= 5
                if (moreStockView != null) moreStockView!!.findViewById<View?>(R.id.iv_moreStock)?.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
            }
            val parent = getParentFragment()
            if (parent is SearchMergedView) {
                // isEmpty is taken from the unfiltered list, so a list made only of bonds still
                // counts as non-empty.
                parent.notifyChildFragmentChanged("tag_search_stock", isEmpty)
            }
        }

        getStallViewModel().pushData.observe(this) { tradeBean -> onTradeBidAskUpdate(tradeBean) }
        getStallViewModel().simpleSnapshot.observe(this) { stockEntity -> onSnapshotUpdate(stockEntity) }
    }

    /**
     * Subscribes to changes of any permission type and sends each change to onPermissionChanged.
     */
    private fun observePermissions() {
        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type, granted ->
            onPermissionChanged(type, granted)
        }
    }

    /**
     * US permission types go to refreshOnAdvancedPermission, and HK level 1 and level 2 go to
     * refreshOnBasicPermission. Every other type is ignored.
     */
    private fun onPermissionChanged(type: PermissionType, granted: Boolean) {
        if (type == PermissionType.CurrentUsAll || type == PermissionType.CurrentUsBasic) {
            refreshOnAdvancedPermission()
        } else if ((type == PermissionType.CurrentHkLv1) || (type == PermissionType.CurrentHkLv2)) {
            refreshOnBasicPermission()
        }
    }

    /**
     * When isNoRealtime is set and the held snapshot is an HK market, the subscription is dropped
     * and the strip shows "--". When isNoRealtime is clear, every row is rebound. When it is set
     * and the snapshot is not HK, nothing happens.
     */
    private fun refreshOnBasicPermission() {
        if (!isLive) {
            return
        }
        if (QuotesConfig.isNoRealtime) {
            val snapshot = getStallViewModel().simpleSnapshot.value
            if (StockCodeUtils.isHkMarket(snapshot?.dataType ?: 0)) {
                getStallViewModel().unsubscribe()
                resetQuickOrderPrices()
                return
            }
        }
        if (!QuotesConfig.isNoRealtime) {
            val adapter = this.adapter
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount())
            }
        }
    }

    /**
     * Works like refreshOnBasicPermission, but the switch is QuotesConfig.isHkDelayed and the
     * blanked snapshot is a US market. When the flag is clear, every row is rebound.
     */
    private fun refreshOnAdvancedPermission() {
        if (!isLive) {
            return
        }
        if (QuotesConfig.isHkDelayed) {
            val snapshot = getStallViewModel().simpleSnapshot.value
            if (StockCodeUtils.isUsMarket(snapshot?.dataType ?: 0)) {
                getStallViewModel().unsubscribe()
                resetQuickOrderPrices()
                return
            }
        }
        if (!QuotesConfig.isHkDelayed) {
            val adapter = this.adapter
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount())
            }
        }
    }

    override fun canAutoRefresh(): Boolean = false

    override fun onRefresh() {
    }

    /**
     * Cancels the pending guide and drops the quote subscription, so neither outlives the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable)
        getStallViewModel().unsubscribe()
    }

    /**
     * First cancels any pending guide and closes one that is showing. An empty or null keyword
     * clears the results. Any other keyword starts a search.
     */
    override fun onKeywordChanged(keyword: String?) {
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable)
        if (guideController != null && guideController!!.isShowing()) {
            guideController!!.dismiss()
        }
        if (TextUtils.isEmpty(keyword)) {
            searchKeyword = null
            viewModel.clearSearchResult()
        } else {
            searchKeyword = keyword
            // keyword is non-null here because TextUtils.isEmpty returns true for null.
            viewModel.searchStock(keyword!!)
        }
    }

    override fun createPresenter(): Presenter<*>? = null

    /**
     * Options are opened with zdataType and zsecurityCode and a flag in the bundle. A dataType of
     * exactly 50000 goes to openBondDetails, and everything else goes to openQuotesDetail. After
     * navigating, it records the search in history and tracking. The history record has the form
     * "name(code)", for example "Foo(X)".
     */
    private fun onStockSelected(position: Int, bean: SearchStockItemBean) {
        val dataType = parseIntOrZero(if (bean.isOption()) bean.zdataType else bean.dataType)
        val windCode = if (bean.isOption()) {
            bean.zsecurityCode ?: ""
        } else {
            bean.securityCode ?: ""
        }
        val businessName = bean.name ?: ""
        val info = StockBaseInfo(businessName, windCode, dataType)
        if (bean.isOption()) {
            val bundle = Bundle()
            bundle.putBoolean("option_chain_from_search", true)
            ProviderHub.openStock(activity, info, bundle)
        } else if (dataType == 50000) {
            ProviderHub.openBondDetails(activity, info)
        } else {
            ProviderHub.openQuotesDetail(activity, info, PageContentBundles.toBundle("search", "主动搜索"))
        }
        SearchHistory.uploadHistory(searchKeyword)
        val record = String.format("%s(%s)", businessName, windCode.formatHashKeyPair(dataType))
        SearchHistory.addSearchHistory(record)
        SearchHistoryStore.addToSearchHistory(windCode, dataType, businessName, activity)
        SearchHistoryTracker.trackHistorySearch(activity, businessName, windCode)
        GrowingEventSearchUtil.reportSearchResultClickWithStock(searchKeyword, "股票", windCode, businessName)
        SearchResultTracker.trackSearchResultClick(searchKeyword, "行情", position, windCode, businessName, bean.dataType)
    }

    /**
     * Must run after setTextColorByRefer, because it can override that color. Text "--" gets the
     * secondary color. If either price parses to 0, for example price "12.5" with preClose "0",
     * the text gets the primary color. Otherwise the rise or fall color stays.
     */
    private fun setPriceColor(tv: TextView, price: String?, preClosePrice: String?) {
        if (TextUtils.equals("--", tv.getText())) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            return
        }
        if (parseFloatOrZero(price) == 0f || parseFloatOrZero(preClosePrice) == 0f) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
    }

    /**
     * Updates one side of the strip per push, chosen by isBid. The push is skipped if no strip
     * exists, if its tag no longer says "quick_order", or if there is no snapshot to supply the
     * previous close.
     */
    private fun onTradeBidAskUpdate(tradeBean: StockTradeBean) {
        if (quickOrderView == null) {
            return
        }
        if ("quick_order" == quickOrderView!!.tag) {
            val snapshot = getStallViewModel().simpleSnapshot.value ?: return
            if (tradeBean.isBid) {
                val preClose = parseFloatOrZero(snapshot.realPreClosePrice)
                // The sign of the difference picks the color. For example, buy 10.5 minus preClose
                // 10.0 gives 0.5, which is passed as text to setTextColorByRefer.
                val riseValue = parseFloatOrZero(tradeBean.buyFirstPrice) - preClose
                val tvBuyFirst: RiseFallTextView = quickOrderView!!.findViewById<RiseFallTextView>(R.id.tv_buy_first)
                tvBuyFirst.setText(fallbackIfEmpty(tradeBean.buyFirstPrice, "--"))
                tvBuyFirst.setTextColorByRefer(toStringOrEmpty(riseValue))
                setPriceColor(tvBuyFirst, tradeBean.buyFirstPrice, snapshot.realPreClosePrice)
            } else {
                val preClose = parseFloatOrZero(snapshot.realPreClosePrice)
                val fallValue = parseFloatOrZero(tradeBean.sellFirstPrice) - preClose
                val tvSellFirst: RiseFallTextView = quickOrderView!!.findViewById<RiseFallTextView>(R.id.tv_sell_first)
                tvSellFirst.setText(fallbackIfEmpty(tradeBean.sellFirstPrice, "--"))
                tvSellFirst.setTextColorByRefer(toStringOrEmpty(fallValue))
                setPriceColor(tvSellFirst, tradeBean.sellFirstPrice, snapshot.realPreClosePrice)
            }
        }
    }

    /**
     * Repaints both sides from the snapshot with the same difference-to-previous-close coloring.
     * Unlike push updates, it does not check the strip's tag.
     */
    private fun onSnapshotUpdate(snapshot: StockEntity) {
        if (quickOrderView != null) {
            val tvBuyFirst: RiseFallTextView = quickOrderView!!.findViewById<RiseFallTextView>(R.id.tv_buy_first)
            val tvSellFirst: RiseFallTextView = quickOrderView!!.findViewById<RiseFallTextView>(R.id.tv_sell_first)
            val preClose = parseFloatOrZero(snapshot.realPreClosePrice)
            val buyFirstRise = parseFloatOrZero(snapshot.bidPrice) - preClose
            tvBuyFirst.setText(fallbackIfEmpty(snapshot.bidPrice, "--"))
            tvBuyFirst.setTextColorByRefer(toStringOrEmpty(buyFirstRise))
            setPriceColor(tvBuyFirst, snapshot.bidPrice, snapshot.realPreClosePrice)
            val sellFirstRise = parseFloatOrZero(snapshot.askPrice) - preClose
            tvSellFirst.setText(fallbackIfEmpty(snapshot.askPrice, "--"))
            tvSellFirst.setTextColorByRefer(toStringOrEmpty(sellFirstRise))
            setPriceColor(tvSellFirst, snapshot.askPrice, snapshot.realPreClosePrice)
        }
    }

    /**
     * Builds a StockBean from the row, using the name for all three name fields. Lot size and
     * status come from the current snapshot when there is one, and are empty strings otherwise.
     * The price comes from the stall view model's bidPrice or askPrice. After opening the order
     * screen, it logs the click with the side taken.
     */
    private fun openBidAskTrade(bean: SearchStockItemBean, isSellFirst: Boolean) {
        val dataType = parseIntOrZero(bean.dataType)
        val windCode = bean.securityCode ?: ""
        val businessName = bean.name ?: ""
        val stockBean = StockBean()
        stockBean.windCode = windCode
        stockBean.stockCnName = businessName
        stockBean.stockEnName = businessName
        stockBean.stockFtName = businessName
        stockBean.dataType = dataType
        stockBean.marketType = bean.marketType
        val snapshot = getStallViewModel().simpleSnapshot.value
        var lotSize = ""
        var stockStatus = ""
        if (snapshot != null) {
            lotSize = formatLotSize(dataType, parseIntOrZero(snapshot.multiplier), toStringOrEmpty(snapshot.lotSize))
            stockStatus = if (snapshot.status != null) snapshot.status else ""
        }
        var price = getStallViewModel().bidPrice.value
        if (isSellFirst) {
            price = getStallViewModel().askPrice.value
        }
        TradeOrderLauncher.showTradeOrder(activity, stockBean, isSellFirst, price, lotSize, stockStatus, 1, 2)
        EventTracker2.logEventArgs("BidAskPriceClick", "买卖价格点击", arrayOf<String>("module_var", if (isSellFirst) "卖一档" else "买一档"), arrayOf<String>("positionName_var", "搜索结果页"))
    }

    private fun formatLotSize(dataType: Int, multiplier: Int, lotSize: String): String {
        return lotSize
    }

    /**
     * Records the anchor and restarts the 500 ms timer. A new call within that time replaces the
     * pending one.
     */
    private fun scheduleQuickOrderGuide(target: View) {
        guideTargetView = target
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable)
        HandlerUtil.postDelayed(refreshRunnable, 500L)
    }

    /**
     * Blanks both strip prices to "--" in the secondary color. It returns quietly if no strip has
     * been bound.
     */
    private fun resetQuickOrderPrices() {
        val view = quickOrderView ?: return
        val tvBuyFirst: TextView = view.findViewById<TextView>(R.id.tv_buy_first)
        val tvSellFirst: TextView = view.findViewById<TextView>(R.id.tv_sell_first)
        tvBuyFirst.setText("--")
        tvBuyFirst.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        tvSellFirst.setText("--")
        tvSellFirst.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
    }

    /**
     * Shows the guide only if the white list still allows it when the timer fires. The controller
     * is kept so that a keyword change can dismiss it.
     */
    private fun showQuickOrderGuide() {
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)) {
            val target = guideTargetView
            if (target != null) {
                guideController = CommonGuideHelper.showSearchStockQuickOrderGuide(this, target, "qt_search_stock_show_quick_order")
            }
        }
    }

    private fun showMoreStockView() {
        if (moreStockView != null) moreStockView!!.visibility = View.VISIBLE
    }

    /**
     * The position is read from the holder at tap time, not at bind time. The MethodInfo enter and
     * end calls bracket the handling.
     */
    @SensorsDataInstrumented
    private fun onStockItemClick(helper: ItemViewHolder, item: SearchStockItemBean, view: View) {
        MethodInfo.onClickEventEnter(view, BizStockSearchFragment::class.java)
        onStockSelected(helper.position, item)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * After a successful add or delete, the adapter rebind sets the tag again, so the next tap
     * does the opposite action.
     */
    @SensorsDataInstrumented
    private fun onWatchButtonClick(windCode: String, dataType: Int, businessName: String, view: View) {
        MethodInfo.onClickEventEnter(view, BizStockSearchFragment::class.java)
        // A null tag marks a stock that is already in the watch list.
        if (view.getTag() == null) {
            removeFromWatchList(windCode, dataType)
        } else {
            addToWatchList(windCode, businessName, dataType)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * Asks a SearchMergedView parent to switch to the stock tab. Any other parent does nothing.
     */
    @SensorsDataInstrumented
    private fun onMoreStockClick(view: View) {
        MethodInfo.onClickEventEnter(view, BizStockSearchFragment::class.java)
        val parentFragment = getParentFragment()
        if (parentFragment is SearchMergedView) {
            parentFragment.switchTab("tag_search_stock")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    companion object {
        const val EXTRA_SHOW_LABEL: String = "show_label"
        const val EXTRA_HIGH_LIGHT: String = "high_light"

        /**
         * Writes the highlight and show-label flags that parseArguments reads back.
         */
        fun config(countLimit: Int, showLabel: Boolean, highLight: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_HIGH_LIGHT, highLight)
            bundle.putBoolean(EXTRA_SHOW_LABEL, showLabel)
            return bundle
        }

        /**
         * Creates the fragment with the argument bundle from config, so initViews sees the flags.
         */
        fun newInstance(countLimit: Int, showLabel: Boolean, highLight: Boolean): BizStockSearchFragment {
            val args = config(countLimit, showLabel, highLight)
            val fragment = BizStockSearchFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
