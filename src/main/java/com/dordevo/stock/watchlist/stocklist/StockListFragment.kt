/*
 * Shows a list of quote snapshots in a RecyclerView fed by a StockListPresenter that is built from
 * the `list` field. onViewCreated reads the data type from the arguments, then initMainView wires
 * the recycler view, adapter, loading view and top-layout stub, and then the permission monitor is
 * registered. The presenter pushes results back through updateStocks and updateItemAt. Timer
 * ticks, scroll stops, permission changes and basic-data events each prompt the presenter to load
 * or refresh. Subclasses tailor the layout, spacing, auto flag, header and click handling through
 * the open members.
 */
package com.dordevo.stock.watchlist.stocklist

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.model.ListEntry
import app.view.BasicDataEvent
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import events.EventBusHelper

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.FlikerSettings
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.ViewHelper
import com.draledor.controls.layout.RippleBackgroundLayout
import com.draledor.controls.recycler.BooleanHolder
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
open class StockListFragment : LazyTimerFragment<StockListPresenter>(), StockListView<QuotesSnapshot> {
    /**
     * Assigned in initMainView; reading it earlier throws, because it is lateinit.
     */
    lateinit var mAdapter: HeaderFooterAdapter<QuotesSnapshot>
    /**
     * Stays 0 unless the "stock_base_info" argument carries a data type; the value 20005 switches
     * timer ticks to loadAllQuotes.
     */
    private var dataType = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingStatusView: LoadingStatusView
    /**
     * Null until the end of initMainView, and inflateTopLayout dereferences it with !!, so the top
     * layout can only be inflated after that point.
     */
    private var topLayoutStub: ViewStub? = null
    /**
     * Handed to the presenter in createPresenter; subclasses may replace it while parsing
     * arguments.
     */
    var list: ArrayList<StockBaseInfo> = ArrayList()

    /**
     * itemLayoutRes is read once here, so the layout chosen when the adapter is created applies to
     * every row.
     */
    private fun createAdapter(): HeaderFooterAdapter<QuotesSnapshot> {
        return object : HeaderFooterAdapter<QuotesSnapshot>(
            getActivity(),
            itemLayoutRes
        ) {
            override fun convert(helper: ItemViewHolder, item: QuotesSnapshot) {
                setRecyclerViewData(helper, item)
            }

            /**
             * A payload bind still does a full rebind through the two-argument super, then only
             * the first payload is checked. When flicker is on and that payload is a
             * BooleanHolder, the row's ripple is started with its flag, which requires each item
             * root view to be a RippleBackgroundLayout.
             */
            override fun onBindViewHolder(
                holder: Holder,
                position: Int,
                payloads: List<Any>,
            ) {
                super.onBindViewHolder(holder, position)
                if (payloads.isNotEmpty()) {
                    val payload = payloads[0]
                    if (FlikerSettings.isFlikerOn() && payload is BooleanHolder) {
                        (holder.itemView as RippleBackgroundLayout).startAnimation(payload.isEnabled)
                    }
                }
            }
        }
    }
    /**
     * Any change to a US or HK quote permission reloads quotes, but only while the fragment is
     * live, visible and the presenter has already loaded once; other permission types are ignored.
     */
    private fun registerPermissionMonitor() {
        monitorPermissions(
            FunctionPermissions.PermissionChangeForAnyType.bitMask
        ) { permission: PermissionType, enabled: Boolean ->
            when (permission) {
                PermissionType.CurrentUsAll, PermissionType.CurrentUsBasic -> {
                    if (hasData() && presenter.isLoaded()) {
                        presenter.loadQuotes()
                    }
                }

                PermissionType.CurrentHkLv1, PermissionType.CurrentHkLv2 -> {
                    if (hasData() && presenter.isLoaded()) {
                        presenter.loadQuotes()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * On null or empty input only the empty state is shown, and the adapter keeps whatever rows it
     * held before.
     */
    override fun updateStocks(stocks: List<QuotesSnapshot?>?) {
        if (stocks == null || stocks.isEmpty()) {
            loadingStatusView.empty()
        } else {
            mAdapter.setData(stocks)
            loadingStatusView.success()
        }
    }

    override fun onTimingTick() {
        // With data type 20005 each tick loads all quotes; any other value only refreshes them.
        if (dataType == 20005) {
            presenter.loadAllQuotes()
        } else {
            presenter.refreshQuotes()
        }
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    open val itemLayoutRes: Int
        get() = R.layout.listitem_searchoption

    /**
     * Read on every row bind and passed to StockBaseInfoView.setAuto.
     */
    open val isAutoEnabled: Boolean
        get() = true

    /**
     * Read once in initMainView when the decoration is added.
     */
    open val divider: SpaceItemDecoration
        get() = SpaceItemDecoration()

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_stock_list
    }

    override val recyclerAdapter: HeaderFooterAdapter<QuotesSnapshot>
        get() = mAdapter

    override val recyclerview: RecyclerView
        get() = recyclerView

    /**
     * A ViewStub can be inflated only once, so a second call fails. The stub's layout must be a
     * RecyclerView, which is handed to ViewHelper together with the child view.
     */
    open fun inflateTopLayout(child: View?): View? {
        val top = topLayoutStub!!.inflate() as RecyclerView
        ViewHelper.setupRecyclerView(child, top)
        return top
    }

    open fun initMainView(mainView: View) {
        recyclerView =
            mainView.findViewById<RecyclerView>(R.id.sticky_recycler_view)
        loadingStatusView = mainView.findViewById<LoadingStatusView>(R.id.sticky_empty_view)
        val llm: LinearLayoutManager = LinearLayoutManager(getActivity())
        recyclerView.setLayoutManager(llm)
        recyclerView.setNestedScrollingEnabled(false)
        // The divider is added before the adapter is created, and the top-layout stub is looked up
        // last.
        recyclerView.addItemDecoration(divider)
        // Without an item animator, the notifyItemChanged calls from updateItemAt redraw rows with
        // no default change animation.
        recyclerView.setItemAnimator(null)

        mAdapter = createAdapter()
        recyclerView.setAdapter(mAdapter)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posting defers the restart until after the current message, and the
                    // subscription restarts every time scrolling comes to rest.
                    recyclerView.post { onScrollIdle(this@StockListFragment) }
                }
            }

            private fun onScrollIdle(fragment: StockListFragment) {
                fragment.presenter.startSubscription()
            }
        })

        topLayoutStub = mainView.findViewById<ViewStub>(R.id.layout_top)
    }

    /**
     * Data is wanted only while the fragment is live and visible to the user; the reload paths
     * below depend on this check.
     */
    override fun hasData(): Boolean {
        return isLive() && isVisibleToUser()
    }

    override fun updateItemAt(position: Int, payload: Any?) {
        // Adapter positions include a single header row. For example, list position 3 maps to
        // adapter position 4 when a header is set, and to 3 when none is set.
        val offset: Int = if (mAdapter.headerView != null) {
            1
        } else {
            0
        }
        mAdapter.notifyItemChanged(position + offset, payload)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach and unregistered on detach, so onQueryBasicData only fires while
        // the fragment is attached.
        EventBusHelper.register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)
    }

    override fun createPresenter(): StockListPresenter {
        return StockListPresenter(list)
    }

    /**
     * Delivered on the main thread. The event's content is not read; it only triggers a reload
     * under the same live, visible and loaded conditions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(basic: BasicDataEvent?) {
        if (hasData() && presenter.isLoaded()) {
            presenter.loadQuotes()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The data type is read before initMainView so that timer ticks use it from the start.
            val stockBaseInfo = bundle.getParcelable<StockBaseInfo>("stock_base_info")
            if (stockBaseInfo != null) {
                dataType = stockBaseInfo.dataType
            }
        }
        initMainView(view)
        this.registerPermissionMonitor()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        return super.parseArgs(context, args)
    }

    open fun setRecyclerViewData(helper: ItemViewHolder, bean: QuotesSnapshot) {
        val stockBaseInfoView = helper.findView<StockBaseInfoView>(R.id.stock_base)
        stockBaseInfoView.setAuto(this.isAutoEnabled)
        // Names are 14 sp and codes 11 sp in landscape, or 16 and 12 in portrait, assuming
        // setNameSize and setCodeSize take sp values.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            stockBaseInfoView.setNameSize(14)
            stockBaseInfoView.setCodeSize(11)
        } else {
            stockBaseInfoView.setNameSize(16)
            stockBaseInfoView.setCodeSize(12)
        }


        val hasRealtimePermission: Boolean = KmpFunctionUtil.checkRealTimePermission(
            bean.dataType.toString(),
            bean.securityCode,
            bean.quotesRealTime
        )

        //自选股
        val stockDataType = bean.dataType
        val groupName = WatchList.isStockInAnyGroup(bean.securityCode, stockDataType)

        // 备注逻辑
        var hasAlias = false
        var remarkStr = ""
        val alias = bean.stockAlias
        if (alias != null) {
            // hasAlias becomes true when either a remark or a description exists, but only the
            // remark is shown. For example, an empty remark with a description "x" gives hasAlias
            // true and remarkStr "".
            hasAlias = !(TextUtils.isEmpty(alias.remark) && TextUtils.isEmpty(alias.stockDesc))
            if (!TextUtils.isEmpty(alias.remark)) remarkStr = alias.remark ?: ""
        }
        stockBaseInfoView.setStockBaseInfoWithRemark(
            remarkStr,
            bean.name,
            bean.securityCode,
            stockDataType,
            bean.status,
            hasRealtimePermission,  bean.preIpo == "1", false,
            groupName,
            hasAlias
        )

        val priceText =
            helper.findView<RiseFallTextView>(R.id.price)
        val riseFallText =
            helper.findView<RiseFallTextView>(R.id.increaseTV)
        // An empty change value shows "--". Otherwise it is formatted as a signed percent with 2
        // decimals, falling back to "--" if formatting fails.
        if (TextUtils.isEmpty(bean.highAndLowLimited)) {
            riseFallText.text = "--" // 没有涨跌幅时显示：--
        } else {
            riseFallText.text = TextFormatUtils.formatSignedPercentOrFallback(
                bean.highAndLowLimited,
                2,
                "--"
            )
        }
        // Both the price and the change text take their colour from the same change value.
        riseFallText.setTextColor(ColorUtil2.getTextColor(getActivity(), bean.highAndLowLimited))
        priceText.text =
            TextFormatUtils.orDoubleDash(bean.lastPrice)

        priceText.setTextColor(ColorUtil2.getTextColor(getActivity(), bean.highAndLowLimited))

        val itemLayout = helper.findView<LinearLayout>(R.id.item_root)
        itemLayout.setOnClickListener { v: View? ->
            MethodInfo.onClickEventEnter(v, StockListFragment::class.java)
            // When the delisting dialog is shown, the handler stops here: no navigation event is
            // posted, no tracking is reported and onItemClick is not called. MethodInfo's
            // enter/end pair is still closed on this path.
            if (Detail.showDelistDialog(activity, stockDataType)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
                return@setOnClickListener
            }
            // The navigation entry carries the activity's current requested orientation.
            EventBus.getDefault().post(
                ListEntry(
                    bean.stockName, bean.stockCode, stockDataType,
                    activity.requestedOrientation
                )
            )
            // 个股详情买点
            StockDetailTracker.reportOtherStockClick(
                bean.stockCode,
                bean.stockName, bean.dataType, "个股右侧搜索位"
            )
            onItemClick(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
    }

    /**
     * Empty hook that subclasses override; it runs last in a successful row click.
     */
    open fun onItemClick(bean: QuotesSnapshot) {}

    companion object
}
