/*
 * Shows the watchlist group "0" as a side-slip recycler list of quote snapshots, with
 * WatchlistViewModel supplying the data. onViewCreated sets this fragment as the view model's
 * subscriber and configures it. observeViewModel then sends full snapshot lists to onDataLoaded or
 * to the empty state, single pushed snapshots to one-row redraws, and finance reports to a full
 * redraw. The EventBus registration lasts from onCreate to onDestroy, so BasicDataEvent reaches
 * the view model on the main thread. Tapping a row posts a ListEntry and reports tracking, unless
 * a delist dialog is shown instead.
 */
package com.dordevo.stock.watchlist.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.model.ListEntry
import app.model.OpenSearchEvent
import app.stock.watchlist.WatchlistMarkManager
import app.view.BasicDataEvent
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.viewmodel.WatchlistViewModel
import com.dordevo.stock.watchlist.stocklist.StockClickTracker
import com.dordevo.stock.watchlist.viewmodel.ISubscriber
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
class SideSlipWatchlistFragment : RecyclerFragment<QuotesSnapshot, EmptyWatchlistPresenter>(),
    ISubscriber {

    /**
     * The viewModels() delegate scopes this to the fragment and creates it lazily on first access.
     * Because the EventBus registration happens in onCreate, that first access can come from
     * onQueryBasicData before onViewCreated.
     */
    private val viewModel: WatchlistViewModel by viewModels()

    override fun canAutoRefresh(): Boolean = false

    override fun showEmpty3() {
        super.showEmpty3()
        // Tapping this empty state posts an OpenSearchEvent, through the listener set in
        // onViewCreated.
        statusView.empty(getString(R.string.option_data_empty), R.drawable.qt_add_stock)
    }

    /**
     * Orientation is read from the current configuration at each call. The same check also picks
     * text sizes, spacing and header height.
     */
    override fun getItemLayoutRes() =
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) R.layout.listitem_searchoption_land else R.layout.listitem_searchoption

    override fun convertItem(
        helper: ItemViewHolder,
        bean: QuotesSnapshot
    ) {
        // The cast throws if the stock_base view is not a StockBaseInfoView.
        val view = helper.findView<View>(R.id.stock_base) as StockBaseInfoView
        view.setAuto(false)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setNameSize(14)
            view.setCodeSize(11)
        } else {
            view.setNameSize(16)
            view.setCodeSize(12)
        }

        // 股票简介和备注信息
        val alias = bean.stockAlias
        val remark = alias?.remark ?: ""
        // This is true only if an alias exists and its remark or stockDesc is non-empty. For
        // example, remark "" with stockDesc "abc" gives true, and a null alias gives false with an
        // empty remark.
        val hasDesc = alias != null && (TextUtils.isEmpty(remark).not() || TextUtils.isEmpty(alias.stockDesc).not())

        // The pre-IPO flag is true only when preIpo equals "1". Putting the literal first keeps
        // the comparison null-safe.
        view.setStockBaseInfoWithRemark(
            remark, bean.stockName, bean.stockCode, bean.dataType, bean.status,
            KmpFunctionUtil.checkRealTimePermission(
                bean.dataType.toString(),
                bean.securityCode, bean.quotesRealTime
            ), "1" == bean.preIpo,
            WatchlistMarkManager.isMarked(bean.securityCode), true, hasDesc
        )

        val price = helper.findView<RiseFallTextView>(R.id.price)
        val increase = helper.findView<RiseFallTextView>(R.id.increaseTV)
        val item_root = helper.findView<LinearLayout>(R.id.item_root)

        // The percent text comes from highAndLowLimited, while both text colors come from
        // highAndLow.
        increase.text = TextFormatUtils.formatSignedPercentOrFallback(
            bean.highAndLowLimited,
            2,
            "--"
        )
        increase.setTextColor(ColorUtils2.getTextColor(getActivity(), bean.highAndLow))

        price.text = TextFormatUtils.orDoubleDash(bean.lastPrice)
        price.setTextColor(ColorUtils2.getTextColor(getActivity(), bean.highAndLow))

        // onClickEventEnter and onClickEventEnd must bracket every exit path, so the early return
        // also closes the bracket.
        item_root.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, SideSlipWatchlistFragment::class.java)
            // When the delist dialog is shown, no ListEntry is posted and no stock-click reports
            // are sent.
            if (Detail.showDelistDialog(activity, bean.dataType)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
                return@setOnClickListener
            }
            // The entry carries the activity's requested orientation along with the name, code and
            // type. This fragment only posts it.
            EventBus.getDefault().post(
                ListEntry(
                    bean.name,
                    bean.securityCode,
                    bean.dataType,
                    activity.requestedOrientation
                )
            )
            StockDetailTracker.reportOtherStockClick(
                bean.stockCode,
                bean.stockName, bean.dataType,
                "个股右侧搜索位"
            )
            //自选点击埋点
            StockClickTracker.reportStockClick(
                "自选列表",
                1,
                bean.stockCode
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }

    /**
     * Rows are spaced 5dp apart in landscape and 15dp apart in portrait.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            SpaceItemDecoration(UiUtil.dipToPxInt(5))
        else
            SpaceItemDecoration(UiUtil.dipToPxInt(15))
    }

    override fun createPresenter() = EmptyWatchlistPresenter()

    /** 返回可见项 key 列表 */
    override fun getVisibleItemKeys(): List<WatchlistItemKey> {
        // Maps every adapter row to a key, in adapter order. This is exposed through ISubscriber,
        // and the fragment passes itself to the view model as its subscriber in onViewCreated.
        return adapter.data.map { WatchlistItemKey.from(it) }
    }

    /** 返回可见项数据 */
    override fun getVisibleItems(): List<QuotesSnapshot> {
        // toList returns a new list, so later adapter changes do not alter what the caller holds.
        return adapter.data.toList()
    }

    /**
     * Registering here and unregistering in onDestroy keeps the subscription paired with the
     * fragment instance rather than its view. The handler touches only the view model, not any
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册 EventBus
        EventBus.getDefault().register(this)

    }


    override fun onDestroy() {
        super.onDestroy()
        // 取消 EventBus 注册
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. A null event passes a null type to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(basic: BasicDataEvent?) {
        val type = basic?.type
        Logger.debug("ClearingNotice", "[清盘通知] SideSlipWatchlistFragment | type=$type → onQueryBasicNotify")
        viewModel.onQueryBasicNotify(type)
    }

    override fun onRefresh() {
        viewModel.onRefresh3()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These settings are applied before observeViewModel attaches the observers.
        viewModel.apply {
            setSubscriber(this@SideSlipWatchlistFragment)
            groupID = "0"
            setSubscribeEnabled(true)
            setAutoRefresh(false)
            setLandscape(false)
        }

        statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        statusView.setOnLoadingEmptyClickListener {
            MethodInfo.onClickEventEnter(it, SideSlipWatchlistFragment::class.java)
            EventBus.getDefault().post(OpenSearchEvent())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on every scroll-state change, including idle, dragging and settling. Posting
            // to the RecyclerView defers the view model request until after the current message.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@SideSlipWatchlistFragment.recyclerView.post { loadNextPage() }
            }

            private fun loadNextPage() {
                viewModel.postRefreshRunnable()
            }
        })

        // The header is inflated with no parent. Its layout params are therefore set explicitly
        // below: full width, 24dp tall in landscape or 40dp in portrait. The title reads
        // qt_option_list, then "-", then txt_all.
        val headerView = XMLParseInstrumentation.inflate(
            LayoutInflater.from(
                requireContext()
            ), R.layout.qt_view_drawer_header, null
        )
        val titleView = headerView.findViewById<TextView>(R.id.text)
        val closeView = headerView.findViewById<ImageView>(R.id.clear)

        titleView.text =
            ResourceUtils.getStringById(R.string.qt_option_list) + "-" + ResourceUtils.getStringById(
                R.string.txt_all
            )
        closeView.visibility = View.GONE
        headerView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            UiUtil.dipToPxInt(if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 24 else 40)
        )
        inflateTopLayout(headerView)

        // 观察ViewModel数据变化
        observeViewModel()
    }

    /**
     * The observers are bound to viewLifecycleOwner. They stop when the view is destroyed, and
     * re-adding them after the view is recreated does not stack duplicates.
     */
    private fun observeViewModel() {
        // 观察所有数据更新（快照）
        viewModel.allSnapshots.observe(viewLifecycleOwner) { pair ->
            handleSnapshotsChanged(pair)
        }

        // 观察推送价格变化（实时更新单个item）
        viewModel.pushPriceResult.observe(viewLifecycleOwner) { snapshot ->
            onPushPriceChanged(snapshot)
        }

        // 观察财务报告数据
        viewModel.financeReports.observe(viewLifecycleOwner) { reports ->
            onFinanceReportsChanged(reports)
        }
    }

    /**
     * A null pair, a null list or an empty list all lead to the empty state. The !! below depends
     * on isEmptyCollection returning true for null.
     */
    private fun handleSnapshotsChanged(pair: Pair<List<QuotesSnapshot>?, Any>?) {
        val quotesSnapshotList = pair?.first

        // 数据为空时显示空状态
        if (CollectionUtils2.isEmptyCollection(quotesSnapshotList)) {
            showEmpty3()
            return
        }

        onDataLoaded(quotesSnapshotList!!)
    }

    /**
     * 处理推送价格变化，更新对应item
     */
    private fun onPushPriceChanged(snapshot: QuotesSnapshot) {
        // indexOf relies on QuotesSnapshot equality. If no row matches, the index is -1 and no row
        // is redrawn.
        val index = adapter.data.indexOf(snapshot)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * 处理财务报告数据变化，更新所有item
     */
    private fun onFinanceReportsChanged(reports: List<*>) {
        // The reports themselves are not read here. Every row is rebound so that each can pick up
        // the new data.
        adapter.notifyDataSetChanged()
    }

    /**
     * On loading timeout, the view model's onResume path restarts data loading.
     */
    override fun onLoadingTimeout() {
        viewModel.onResume()
    }

    override fun getLoadingMode(): Int {
        return 2
    }
}
