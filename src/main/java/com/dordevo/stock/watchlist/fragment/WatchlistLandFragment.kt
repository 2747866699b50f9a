/*
 * Shows one watchlist group as a full-screen landscape table, where each row has a fixed
 * stock-name column and a horizontally scrolling set of quote fields. The launch arguments give
 * the group and its sort key and direction. WatchlistViewModel loads the snapshots, and
 * observeViewModel pushes them into the adapter. A ScrollGroupDriver ties the header row's
 * scroller to every row's scroller. Tapping a header column re-sorts the list through the view
 * model and hands the new order back to the launching fragment as the activity result. Tapping a
 * row opens stock detail with the whole group attached.
 */
package com.dordevo.stock.watchlist.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart2.WatchlistHelper
import app.log.Logger
import app.quotes.QuotesPermission
import app.stock.watchlist.TriStateConverter
import app.stock.watchlist.WatchlistMarkManager
import app.view.BasicDataEvent
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.helper.GroupConfigHelper
import com.dordevo.stock.watchlist.new_.event.OnGroupInfoChangedListener
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.viewmodel.WatchlistViewModel
import com.dordevo.stock.watchlist.util.GroupUtil
import com.dordevo.stock.watchlist.viewmodel.ISubscriber
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey
import com.draledor.activity.CommonActivity
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.BmpFooterView
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.ScrollDriver
import com.draledor.stock.ui.widget.scroll.ScrollGroupDriver
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import adapter.ItemViewHolder
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub

@Instrumented
class WatchlistLandFragment : RecyclerFragment<QuotesSnapshot, EmptyWatchlistFragmentPresenter>(), ISubscriber {
    /**
     * Sort direction as an integer code; TriStateConverter maps it to and from the builder's sort
     * state. It starts from the "order_type" argument and changes whenever a header column is
     * tapped.
     */
    private var orderType = 0
    private var orderKey: String? = null
    /**
     * These group flags are derived from groupID in parseArgs, so they keep their defaults until
     * that method has run.
     */
    private var isUsGroup = false
    private var isSystemGroup = false
    private var isSelfGroup = false
    private var isFooterGroup = false
    /**
     * True while the list is dragging or settling; onScrollStateChanged sets it and
     * onLoadingTimeout reads it.
     */
    private var isScrolling = false
    private var headerScrollRecycler: ScrollItemRecyclerView? = null
    /**
     * Set from the scroll driver's callback as the inverse of the flag it reports.
     */
    private var isScrollDisabled = false
    /**
     * Assigned only inside createItemBuilder, which runs in onViewCreated, so updateMktTmType must
     * not be reached before then.
     */
    private lateinit var itemBuilder: WatchlistItemBuilder
    private val viewModel: WatchlistViewModel by viewModels()
    private var groupID = ""
    /**
     * -1 means no market-time type has been applied yet, so the first row that arrives always
     * pushes its type to the builder.
     */
    private var lastMktTmType = -1
    private val groupInfoListener = object : OnGroupInfoChangedListener {
        override fun onGroupChanged(changedType: Int?) {}
        override fun onNoticeChanged(noticeType: String?) {}
        override fun onGroupListChanged() {}
        override fun onGroupInfoChanged(changedType: Int?, prefChanged: Boolean) {}
        override fun onGroupSelected(index: Int) {}
        override fun onStockListChanged() {}
        override fun onColumnsChanged() {}
        override fun onGroupReset() {}
        override fun onOrderKeyChanged(prefBean: HeaderPrefBean) {}
    }

    /**
     * True only for a US group while AppConfig reports quotes as not missing; convertItem then
     * feeds each row's market-time type to the header.
     */
    private val isUsGroupRestricted: Boolean
        get() = isUsGroup && !AppConfig.isQuotesMissing()

    /**
     * A timed reload is held back while either the driver has scrolling turned off or the list is
     * in motion.
     */
    private val isScrollBusy: Boolean
        get() = isScrollDisabled || isScrolling

    /**
     * Must run after the view exists, because the observers use viewLifecycleOwner. They are
     * detached automatically when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.allSnapshots.observe(viewLifecycleOwner) {
            // The LiveData carries a pair whose first element is the row list. A null pair or a
            // null list both lead to the empty state.
            val data = it?.first
            if (data == null) {
                showEmpty3()
            } else {
                adapter.setData(data)
                statusView.success()
            }
            // Runs on both branches, so the footer is added or removed after every data change,
            // including a change to empty.
            updateFooter()
        }
        // Fired after reOrderList. Every row is redrawn and the footer is re-checked.
        viewModel.orderChanged.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            updateFooter()
        }
    }

    /**
     * convertItem calls this once per bound row, so it skips repeats. For example, rows bound with
     * types 1, 1, 2 notify the header twice, once for 1 and once for 2.
     */
    private fun updateMktTmType(type: Int) {
        if (type == lastMktTmType) {
            return
        }
        itemBuilder.onMarketTimeTypeChanged(type)
        headerScrollRecycler?.adapter?.notifyDataSetChanged()
        lastMktTmType = type
    }

    /**
     * Three outcomes. With no rows, any footer is removed. With quotes missing in a footer group,
     * a BmpFooterView is added once. Otherwise, if realtime quotes are enabled, an existing footer
     * is removed.
     */
    private fun updateFooter() {
        if (adapter.data.isEmpty()) {
            if (adapter.footerView != null) {
                recyclerView.removeView(adapter.footerView)
            }
        } else if (AppConfig.isQuotesMissing() && isFooterGroup) {
            // 下面行情需要加footer
            if (adapter.footerView == null) {
                BmpFooterView(activity).apply {
                    setText(this@WatchlistLandFragment.resources.getString(R.string.bmp_siglehy))
                    adapter.addFooterView(this)
                }
            }
        } else if (QuotesPermission.isRealtimeEnabled() && adapter.footerView != null) {
            recyclerView.removeView(adapter.footerView)
        }
    }

    /**
     * Builds the column builder shared by the header and the rows. It seeds the builder with the
     * current sort key and direction so the header shows the active sort.
     */
    private fun createItemBuilder(): ScrollItemBuilder {
        return WatchlistItemBuilder().also {
            itemBuilder = it
            itemBuilder.setTitle(orderKey)
            itemBuilder.setSortable(TriStateConverter.fromCode(orderType))
            // On a header tap, the new key and direction are stored in the fields, returned to the
            // caller in the result intent, and written into the group config. The list is then
            // re-sorted; orderChanged refreshes the adapter afterwards.
            itemBuilder.setOrderListener { key, sortable, action ->
                orderKey = key
                orderType = TriStateConverter.toCode(sortable)
                Intent().apply {
                    putExtra("order_key", orderKey)
                    putExtra("order_type", orderType)
                    activity.setResult(1, this)
                }
                viewModel.groupConfig?.setOrderNoPoint(orderKey, TriStateConverter.fromCode(orderType))
                viewModel.reOrderList()
                EventTracker2.logEventArgs("HQ_Watchlists_LandscapeClick", "自选分组-横屏字段排序点击次数", arrayOf(arrayOf("param", action)))
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.stock_land_recyler_ptr
    override fun getScreenOrientation(): Int = 2
    override fun getItemLayoutRes(): Int = R.layout.item_stock_land_layout
    override fun isLoadMoreEnabled(): Boolean = false

    /**
     * Copies only the data type and code of every loaded row, in display order, for the detail
     * screen's list.
     */
    private fun getAllList(): ArrayList<StockBaseInfo> {
        val allInfoList = ArrayList<StockBaseInfo>()
        adapter.data.forEach {
            val info = StockBaseInfo()
            info.dataType = it.dataType
            info.stockCode = it.securityCode
            allInfoList.add(info)
        }
        return allInfoList
    }

    override fun convertItem(helper: ItemViewHolder, item: QuotesSnapshot) {
        helper.retrieveView<StockBaseInfoView>(R.id.stock_base).apply {
            val stockAlias = item.stockAlias
            // Null when there is no alias. The flag is true if the alias has a non-empty remark or
            // description; for example, a remark of "" with a description of "x" gives true.
            val hasCorpData = stockAlias?.run { !TextUtils.isEmpty(remark) || !TextUtils.isEmpty(stockDesc) } ?: false
            val remark = stockAlias?.remark ?: ""
            setWatchlistStockBaseInfoWithRemark(
                remark, item.name, item.securityCode,
                item.dataType, item.status,
                KmpFunctionUtil.checkRealTimePermission(item.dataType.toString(), item.securityCode, item.getQuotesRealTime()),
                item.preIpo == "1",
                WatchlistMarkManager.isMarked(item.securityCode),
                groupID != "4",
                hasCorpData
            )
        }
        // Header columns can depend on market-time type only for this kind of group, so other
        // groups never call updateMktTmType.
        if (isUsGroupRestricted) {
            updateMktTmType(item.mktTmType)
        }
        helper.retrieveView<ScrollItemRecyclerView>(R.id.scroll_recycler).setValues(item)
        helper.view.setOnClickListener {
            val quotes = item
            // A futures row without permission for its data type shows a dialog instead of opening
            // detail.
            if (FutureDataTypeUtil.isFutureDataType(quotes.getDataType()) && !DataTypePermissionUtil.hasPermission(quotes.getDataType())) {
                val warning = getString(R.string.qt_future_permission_out_date)
                WatchlistHelper.createNotBuyDialog(activity, warning, false)
            } else {
                val paramIntent = Intent()
                val b = Bundle()
                b.putParcelable("stock_base_info", StockBaseInfo(quotes.getName(), quotes.getSecurityCode(), quotes.getDataType()))
                // The detail bundle carries the full group list from getAllList, and a list name
                // built as the option-list label, a dash, and the group name.
                b.putDetailList(this.getAllList())
                var groupName = ResourceUtils.getStringById(R.string.qt_option_list)
                val group = WatchList.getGroup(this.groupID)
                groupName = groupName + "-" + group?.groupName
                b.putString("extra_stock_list_name", groupName)
                b.putBoolean("isLand", true)
                b.putBoolean("isFromLandActivity", true)
                paramIntent.putExtras(b)
                ProviderHub.getQuotesProvider().openStockDetail(this.activity, paramIntent)
            }
        }
    }

    /**
     * Missing arguments fall back to order type 0 and group "0". The method always accepts the
     * arguments.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        orderKey = args.getString("order_key")
        orderType = args.getInt("order_type", 0)
        groupID = args.getString("stock_groupID", "0")
        isUsGroup = GroupUtil.isGroupUS(groupID)
        isSystemGroup = GroupUtil.isGroupUsOrA(groupID)
        isSelfGroup = GroupUtil.isGroupHkOrGlobal(groupID)
        isFooterGroup = GroupUtil.containsMarketStock(groupID)
        return true
    }

    override fun createPresenter(): EmptyWatchlistFragmentPresenter {
        return EmptyWatchlistFragmentPresenter()
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // This setup relies on groupID, orderKey and orderType already being read by parseArgs;
        // otherwise it would configure group "" with no sort.
        viewModel.setSubscriber(this)
        viewModel.setGroupID(groupID)
        viewModel.setSubscribeEnabled(false)
        viewModel.setAutoRefresh(false)
        viewModel.setLandscape(true)
        // The config carries the same sort the header builder starts with, so the first load and
        // the header agree.
        val config = GroupConfig.Config(groupID, groupInfoListener)
        config.setOrderNoPoint(orderKey, TriStateConverter.fromCode(orderType))
        viewModel.setGroupConfig(config)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull-to-refresh may start only when the list can no longer scroll up, judged
                // on recyclerView rather than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                this@WatchlistLandFragment.onRefresh()
                // Ends the pull gesture as soon as fullRequest is called; it does not wait for
                // data to arrive through the observer.
                frame.refreshComplete()
            }
        })
        // Inflated without attaching, then handed to inflateTopLayout. The title is the group's
        // name, or empty if WatchList has no such group.
        val topContent = XMLParseInstrumentation.inflate(layoutInflater, R.layout.stock_land_header_layout, parent as ViewGroup, false)
        topContent.findViewById<TextView>(R.id.cm_horizontal_scroll_header_left_title).text = WatchList.getGroup(groupID)?.groupName
        headerScrollRecycler = topContent.findViewById<ScrollItemRecyclerView>(com.dordevo.common.R.id.scroll_recycler)
        this.inflateTopLayout(topContent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not the view's, and always paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. The event type, or null for a null event, is passed straight
     * to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(basicData: BasicDataEvent?) {
        val type = basicData?.type
        Logger.debug(
            "ClearingNotice",
            "[清盘通知] WatchlistLandFragment | type=$type | groupID=$groupID → onQueryBasicNotify",
        )
        viewModel.onQueryBasicNotify(type)
    }

    override fun getLoadingMode(): Int {
        return 1
    }

    /**
     * Skips the periodic reload while scrolling is busy, so rows are not rebound mid-gesture; the
     * next timeout tries again.
     */
    override fun onLoadingTimeout() {
        if (isScrollBusy) {
            return
        }
        viewModel.onResume()
    }

    override fun onRefresh() {
        viewModel.fullRequest()
    }

    override fun getVisibleItems(): List<QuotesSnapshot>? {
        val firstIndex: Int
        val endIndex: Int
        val manager = recyclerView.layoutManager as? LinearLayoutManager
            ?: return adapter.data.toList()
        firstIndex = manager.findFirstVisibleItemPosition()
        endIndex = manager.findLastVisibleItemPosition()
        return if (firstIndex < 0 || endIndex < 0) {
            adapter.data.toList()
        } else {
            adapter.data.toList()
        }
    }

    /**
     * Builds a key for every loaded row, not just the rows on screen.
     */
    override fun getVisibleItemKeys(): List<WatchlistItemKey>? {
        return adapter.data.map { item ->
            WatchlistItemKey.from(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GroupConfigHelper.switch_(groupID, false)
        // The driver links the header scroller registered here with each row view's
        // scroll_recycler found inside recyclerView.
        val driver: ScrollDriver = ScrollGroupDriver(this.createItemBuilder())
        driver.registerView(headerScrollRecycler)
        driver.watchChildViews(recyclerView, R.id.scroll_recycler)
        // Only one touch target receives a gesture, so two rows' scrollers cannot be dragged at
        // once.
        recyclerView.setMotionEventSplittingEnabled(false)
        (this.recyclerView as HsRecyclerView).setItemHorizontalScrollOptimize(true)
        recyclerView.itemViewCacheSize = 10
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.recycledViewPool.setMaxRecycledViews(257, 10)
        driver.setScrollCallback {
            isScrollDisabled = !it
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
        view.findViewById<View>(R.id.back_to_vertical).setOnClickListener {
            activity.finish()
        }
        // Observed last, after the driver and listeners exist, so the first data delivery binds
        // through a fully set-up list.
        observeViewModel()
    }

    companion object {
        @JvmStatic
        fun start(fragment: Fragment, groupID: String, orderKey: String?, orderType: Int) {
            val param = Bundle()
            param.putString("stock_groupID", groupID)
            param.putString("order_key", orderKey)
            param.putInt("order_type", orderType)
            val builder = CommonActivity.ActivityBuilder()
            builder.setTargetClass(WatchlistLandFragment::class.java)
                .setTitleBar(false)
                .setBundle(param)
                .setFullScreen(true)
                .setLandScreen(true)
                .startFragmentForResult(fragment, 1)
            EventTracker2.logPair("Option_Flip_attack", "自选tab项横屏翻转按钮点击")
        }
    }

}
