/*
 * Shows a paged, sortable list of the constituents that share an industry with one stock, with a
 * header offering three valuation tabs, a notes title, a refresh control and per-row watch-list
 * toggles. parseArgs reads the stock and the starting tab from the arguments, initHeaderView wires
 * the tabs and title, and createHsObservable turns the current code, type, tab and sort into each
 * page request. The base class hands the first page to onRequestData and later pages to
 * onLoadMoreData, and convertItem binds each row. Each time the fragment becomes visible,
 * loadNotes refreshes the title and writes the stock's alias back into the argument list and the
 * watch list.
 */
package com.dordevo.valuation.detail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.chart2.WatchlistHelper
import app.ui.click.SingleClickListener
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.common.R.CommonIdResources
import com.draledor.common.domain.Rs
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R.ViewIds
import com.dordevo.quotes.ui.detail.util.getDetailList
import com.dordevo.router.impl.NotesCallback
import com.dordevo.stock.core.WatchList
import com.dordevo.valuation.R
import com.dordevo.valuation.bean.AnalysisIndustryBean
import com.dordevo.valuation.bean.IndustryItemBean
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.market.MarketAnalysisFragmentNew
import com.dordevo.valuation.net.valuationApi
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.dialog.NotesDialog
import com.draledor.stock.ui.market.widget.TittleView
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import skin.support.widget.third.SkinSmartTabLayout
import hr.ResultCallback
import `in`.srain.cube.views.ptr.PtrRefresh
import adapter.ItemViewHolder
import router.ProviderHub
import stock.watchlist.WatchListManager

@Instrumented
class ConstituentListFragmentNew : HorizontalScrollBaseFragment<AnalysisIndustryBean, IndustryItemBean>(), ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    /**
     * Selected valuation tab: it is sent with every request, passed to the row builder and mapped
     * to the event label (0, 1, any other value).
     */
    private var tabIndex: Int = 0
    /**
     * Set only in parseArgs; updateRefreshView dereferences it with !!, so the arguments must
     * carry "stock_base_info" before the header is built.
     */
    private var stockBaseInfo: StockBaseInfo? = null
    private var stockType: Int = 0
    private var backImageView: ImageView? = null
    private var moreButton: View? = null
    private var titleView: TittleView? = null
    private var tabLayout: SkinSmartTabLayout? = null
    private var titleContainer: View? = null
    private var refreshView: View? = null
    private var notesDialog: NotesDialog? = null
    private var hasNotes: Boolean = false
    /**
     * parseArgs may replace these with AnalysisHelper.realText output; loadNotes and
     * showNotesDialog use !! on them, so they must not be null by then.
     */
    private var stockCode: String? = ""
    private var stockName: String? = ""
    /**
     * Cached from the last notes query and handed to the notes dialog; the failure path resets
     * both to "".
     */
    private var remark: String = ""
    private var stockDesc: String = ""

    /**
     * Does nothing once the fragment is detached, because activity is then null.
     */
    private fun runOnMainThread(runnable: Runnable) {
        activity?.runOnUiThread(runnable)
    }

    /**
     * Skipped while the login token is empty. Any failure clears the cached notes and the alias.
     * On success the notes count as present if either text is non-empty; for example, remark ""
     * with a description "x" adds the notes icon, keeps stockName as the title and saves an alias
     * holding both texts.
     */
    protected fun loadNotes() {
        if (!LoginStateUtil.isTokenEmpty()) {
            val currentType = this.stockType
            ProviderHub.getNotesProvider()?.queryNotes(
                this.stockCode!!,
                currentType.toString(),
                object : NotesCallback {
                    override fun failed() {
                        // The fields change on the callback's thread, and only the view updates
                        // are posted to the UI thread, where a missing titleView ends the update.
                        this@ConstituentListFragmentNew.remark = ""
                        this@ConstituentListFragmentNew.stockDesc = ""
                        this@ConstituentListFragmentNew.hasNotes = false
                        this@ConstituentListFragmentNew.saveStockAlias(null)
                        activity?.runOnUiThread {
                            val view = this@ConstituentListFragmentNew.titleView ?: return@runOnUiThread
                            view.setName(this@ConstituentListFragmentNew.stockName)
                            view.removeNotesIcon()
                        }
                    }

                    override fun success(remarkText: String, desText: String) {
                        this@ConstituentListFragmentNew.remark = remarkText
                        this@ConstituentListFragmentNew.stockDesc = desText
                        val hasContent = !TextUtils.isEmpty(this@ConstituentListFragmentNew.remark) || !TextUtils.isEmpty(this@ConstituentListFragmentNew.stockDesc)
                        this@ConstituentListFragmentNew.hasNotes = hasContent
                        if (hasContent) {
                            runOnMainThread {
                                val view = this@ConstituentListFragmentNew.titleView ?: return@runOnMainThread
                                view.addIcon(R.drawable.icon_qt_stock_notes)
                                // A non-empty remark takes over the title; otherwise the plain
                                // stock name is shown.
                                if (!TextUtils.isEmpty(this@ConstituentListFragmentNew.remark)) {
                                    view.setName(this@ConstituentListFragmentNew.remark)
                                } else {
                                    view.setName(this@ConstituentListFragmentNew.stockName)
                                }
                            }
                            val alias = StockAliasBean().apply {
                                remark = this@ConstituentListFragmentNew.remark
                                stockDesc = this@ConstituentListFragmentNew.stockDesc
                            }
                            this@ConstituentListFragmentNew.saveStockAlias(alias)
                        } else {
                            runOnMainThread {
                                val view = this@ConstituentListFragmentNew.titleView ?: return@runOnMainThread
                                view.setName(this@ConstituentListFragmentNew.stockName)
                                view.removeNotesIcon()
                            }
                            this@ConstituentListFragmentNew.saveStockAlias(null)
                        }
                    }
                }
            )
        }
    }

    protected fun showNotesDialog() {
        // US options use the bare name; other markets get "name(code)", with the code stripped by
        // StockCodeUtils.stripSuffixByMarket.
        val title = if (MarketTypeChecker.isUsOption(this.stockType.toString())) {
            this.stockName!!
        } else {
            this.stockName + "(" + StockCodeUtils.stripSuffixByMarket(this.stockType, this.stockCode) + ")"
        }
        // The dialog is created once and reused, with its data and title reset before every show.
        if (notesDialog == null) {
            notesDialog = NotesDialog(activity)
        }
        notesDialog!!.initData(this.stockName!!, this.stockCode!!, this.stockType)
        notesDialog!!.setTitle(title)
        notesDialog!!.updateNotesData(this.remark, this.stockDesc)
        notesDialog!!.show()
    }

    /**
     * Every entry in the argument detail list whose code and type match this stock gets the alias:
     * "" when the alias is null, otherwise its JSON text.
     */
    private fun saveStockAlias(stockAlias: StockAliasBean?) {
        val bundle = arguments
        if (bundle != null) {
            val items = bundle.getDetailList()
            if (!CollectionUtils2.isEmptyCollection(items)) {
                items?.forEach {
                    val code = it.stockCode
                    val type = it.dataType
                    if (TextUtils.equals(this.stockCode, code) && type == this.stockType) {
                        if (stockAlias == null) {
                            it.stockAlias = ""
                        } else {
                            it.stockAlias = com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation.toJSONString(stockAlias)
                        }
                    }
                }
            }
        }
        // A null stockCode returns here, so only the watch-list update is skipped, not the bundle
        // update above.
        WatchList.updateStockNotes(null, this.stockCode ?: return, this.stockType, stockAlias)
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        // The builder is given the tab index in effect when it is created.
        return FontScaledConstituentItemBuilder(this.tabIndex)
    }

    override fun convertItem(holder: ItemViewHolder, item: IndustryItemBean) {
        val baseInfo = holder.findView<StockBaseInfoView>(CommonIdResources.stock_base)
        baseInfo.setStockBaseInfo(
            item.stockName,
            item.stockCode,
            item.dataType?.toIntOrNull() ?: 0,
            item.stockStatus,
            null,
            false,
            KmpFunctionUtil.checkRealTimePermission(item.dataType, item.securityCode, item.isRealTime),
            false,
            false,
            false,
            false
        )
        holder.findView<ScrollItemRecyclerView>(CommonIdResources.scroll_recycler)
            .setValues(item)
        // A row tap opens the valuation detail page and then logs the click.
        holder.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(view: View?) {
                performItemClick(item)
                performStatisticalPoint(item)
            }
        })

        val imageView = holder.findView<ImageView>(R.id.iv_add_stock)
        val code = item.securityCode
        // The watch-list state is read at bind time and captured for the click. The success
        // callbacks call notifyDataSetChanged so the row rebinds with the new icon and action.
        val type = TextFormatUtils.parseIntOrZero(item.dataType)
        val isInzixuan = WatchList.isStockInAnyGroup(code, type)
        if (isInzixuan) {
            imageView?.setImageResource(R.drawable.icon_delete_stock)
        } else {
            imageView?.setImageResource(R.drawable.icon_add_stock)
        }

        imageView?.onMultiClickWithDefaults {
            if (isInzixuan) {//删除自选
                removeFromWatchList(code, type, holder)
            } else {//加自选
                addToWatchList(code, type, item.name, holder)
            }
        }
    }

    private fun addToWatchList(
        code: String?,
        type: Int,
        name: String?,
        holder: ItemViewHolder,
    ) {
        // On success every row is rebound, so the icon and the click action captured for it flip
        // together.
        WatchList.addStock(code, type, name, object : ResultCallback<Any> {
            override fun onFailed(errorCode: String?, msg: String?) {
                ToastUtil.showShortText(msg)
            }

            override fun onSuccess(result: Any?) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess))
                // All rows are rebound, since the tapped holder may have been recycled by now.
                adapter.notifyDataSetChanged()

                // The group step runs only after the add has succeeded.
                WatchlistHelper.addToGroupIfAllowed(fragmentManager, code, type, name)
                // Types outside the listed pairs fall back to the same label as 10000 and 10006.
                var tabName = when (type) {
                    10000, 10006 -> "港股个股"
                    30000, 30006 -> "A股个股"
                    20000, 20006 -> "美股个股"
                    else -> "港股个股"
                }
                // Reads tabIndex when the callback fires, so a tab switch made while the request
                // is in flight changes the logged tab.
                EventTracker2.logEventArgs(
                    "Valuation_add",
                    "估值功能加自选数据",
                    arrayOf("tab", when (tabIndex) {
                        0 -> "市盈率"
                        1 -> "市净率"
                        else -> "市销率"
                    }),
                    arrayOf("stockType_var", tabName)
                )
            }
        })
    }

    private fun removeFromWatchList(
        code: String?,
        type: Int,
        holder: ItemViewHolder,
    ) {
        // Removal passes "0" with the code and type; the row's icon updates only through the
        // rebind on success.
        WatchListManager.deleteByCode("0", code, type,
            object : ResultCallback<Any> {
                override fun onFailed(errorCode: String, msg: String) {
                    ToastUtil.showShortText(msg)
                }

                override fun onSuccess(result: Any?) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess))
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun performItemClick(item: IndustryItemBean) {
        // Only code, type and name are filled in; the row's dataType is parsed to 0 if it is not
        // numeric.
        val baseInfo = StockBaseInfo().apply {
            stockCode = item.securityCode
            dataType = TextFormatUtils.parseIntOrZero(item.dataType)
            stockName = item.name
        }
        AnalysisHelper.jump2ValDetail(activity, baseInfo)
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_constituent_detail_list
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.header_constituent_detail_new
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_constituent_list_new
    }

    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        // A missing "stock_base_info" leaves stockType 0 and code and name at "", although the
        // later !! in updateRefreshView still needs it.
        stockBaseInfo = bundle.getParcelable("stock_base_info") as StockBaseInfo?
        tabIndex = bundle.getInt("val_index")
        val info = stockBaseInfo
        if (info != null) {
            stockType = info.dataType
            stockCode = AnalysisHelper.realText(info.stockCode)
            stockName = AnalysisHelper.realText(info.stockName)
        }
        // Applies the quote font settings to this fragment before the base class parses its
        // arguments.
        FontManager.changeAllQuoteFragment(this@ConstituentListFragmentNew)
        return super.parseArgs(context, bundle)
    }

    override fun initHeaderView(view: View) {
        super.initHeaderView(view)
        // On API 35 and higher the header is shifted for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(view)
        }

        backImageView = view.findViewById(R.id.iv_qt_constituent_detail_back) as ImageView?
        tabLayout = view.findViewById(R.id.stl_val_constituent_detail_tab) as SkinSmartTabLayout?
        backImageView?.setOnClickListener {
            activity.finish()
        }
        tabLayout?.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps),
        )
        tabLayout?.selectTab(tabIndex)
        // A tab tap stores the new index, rebuilds the scroll columns and reloads from the first
        // page, in that order, so the request already carries the new tab.
        tabLayout?.setOnTabClickListener {
            tabIndex = it
            tabLayout?.selectTab(it)
            setupScrollRecycler()
            onRefresh()
        }
        titleView = view.findViewById(R.id.tv_qt_constituent_detail_name)
        // Hides the parent view of label_layout inside the title, not label_layout itself.
        titleView?.findViewById<View>(R.id.label_layout)?.parent?.run {
            if (this is View) {
                setVisible(false)
            }
        }
        titleView?.setName(stockName)
        titleView?.setCode(stockType, stockCode)
        titleView?.setOnClickListener {
            showNotesDialog()
        }
        titleContainer = view.findViewById(ViewIds.tittle_container)
        refreshView = view.findViewById(ViewIds.refresh)
        // Manual refresh reloads the list and starts the spin animation on the same view.
        refreshView?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                onRefresh()
                QuoteRefreshHelper.startRefreshAnimation(refreshView)
            }
        })
        updateRefreshView()
    }

    private fun updateRefreshView() {
        // Visibility depends on the stock's dataType and is recomputed after real-time changes and
        // later visibilities.
        QuoteRefreshHelper.updateRefreshVisibility(refreshView, stockBaseInfo!!.dataType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before super.onCreateView, so ascending order is in place before the first request.
        setOrderType("ASC")
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Looked up in the root view returned by the base class, which may be null.
            moreButton = it?.findViewById<View>(R.id.btn_more)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        moreButton?.setOnClickListener {
            // The market analysis page receives only the stock type.
            val bundle = Bundle().apply {
                putInt("stock_type", stockType)
            }
            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTargetClass(MarketAnalysisFragmentNew::class.java)
                .setTitleBar(false)
                .start3(getActivity())
        }
        // When the HK real-time state changes, the list is reloaded and the refresh control
        // re-evaluated.
        monitorHKRealTime {
            onRefresh()
            updateRefreshView()
        }
    }

    override fun onPtrRefresh() {
        onRefresh()
    }

    override fun getScrollableView(): View {
        // Used by the scrollable container to follow this list's scroll position.
        return recyclerView
    }

    override fun getLoadingMode(): Int {
        return 0
    }

    override fun performOrder(orderKey: String) {
        // The base class keeps orderKey; any sort change simply reloads from the start.
        onRefresh()
    }

    /**
     * All paging values go over as strings; for example, offset 20 and limit 20 send "20" for
     * both, after the code, type, tab, order key and order type.
     */
    override fun createHsObservable(offset: Int, limit: Int): MainThreadObservable<Rs<AnalysisIndustryBean>>? {
        return valuationApi().queryIndustryValuation(
            this.stockCode,
            this.stockType.toString(),
            this.tabIndex.toString(),
            this.orderKey,
            this.getOrderType(),
            limit.toString(),
            offset.toString()
        )
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * Notes are queried on every visibility, so edits made elsewhere show up; the refresh control
     * is updated here only on later visibilities, since initHeaderView already did it the first
     * time.
     */
    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        loadNotes()
        if (!firstVisible) {
            updateRefreshView()
        }
    }

    override fun onLoadMoreData(data: AnalysisIndustryBean?) {
        super.onLoadMoreData(data)
        // Appends only the page's list; a null response passes null.
        appendLoadMoreData(data?.list)
    }

    override fun onRequestData(data: AnalysisIndustryBean?) {
        super.onRequestData(data)
        // The first page replaces the list content through onDataLoaded.
        onDataLoaded(data?.list)
    }

    override fun showErrorMessage(message: String?) {
        // Every request error shows the empty state, and the message is not shown.
        statusView.empty()
    }
}
