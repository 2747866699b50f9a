/*
 * Shows one watchlist group's quote snapshots in landscape, in a pull-to-refresh RecyclerView
 * whose columns scroll sideways under a shared header, with WatchlistViewModel LiveData as the
 * data source. parseArgs reads the group id and its GroupConfig into fields and into the view
 * model. onViewCreated builds the recycler and adapter and then wires the header, the observers
 * and the permission monitor, in that order. Full snapshot lists either replace the adapter data
 * or are merged row by row. Per-stock pushes are matched to rows through the adapter's
 * attachItemPositions and redrawn with partial-bind payloads. The scrolling and scrollLocked flags
 * make timer ticks skip viewModel.onResume while the list is moving.
 */
package com.dordevo.stock.watchlist.new_.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.forEach
import androidx.core.util.keyIterator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart2.WatchlistHelper
import app.quotes.QuotesPermission
import app.watchlist.binding.LandRecyclerPtrBinding
import base.presenter.Presenter
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.fragment.WatchlistItemBuilder
import com.dordevo.stock.watchlist.new_.adapter.WatchlistLandAdapter
import com.dordevo.stock.watchlist.new_.adapter.notifyItemBeAfNightChange
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.helper.visibleWatchlistSnapshots
import com.dordevo.stock.watchlist.new_.helper.observeVisibleWatchlistSnapshots
import com.dordevo.stock.watchlist.new_.helper.sortByConfigOrder
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.dordevo.stock.watchlist.new_.viewmodel.WatchlistViewModel
import com.dordevo.stock.watchlist.util.GroupUtil
import com.dordevo.stock.watchlist.viewmodel.ISubscriber
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.AppConfig
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.userstocks.bean.MinuteKBean
import com.draledor.stock.ui.widget.BmpFooterView
import com.draledor.stock.ui.widget.scroll.OrderListener
import com.draledor.stock.ui.widget.scroll.ScrollGroupDriver
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import router.ProviderHub

/**
 * As an ISubscriber it reports which rows are currently attached, through getVisibleItems and
 * getVisibleItemKeys.
 */
class LandFragment : LazyTimerFragment<Presenter<*>>(), ISubscriber {
    /**
     * True while the main recycler is in any state other than SCROLL_STATE_IDLE; set only by
     * scrollListener.
     */
    private var scrolling = false
    /**
     * Set from the ScrollGroupDriver callback as the inverse of its enable flag; together with
     * scrolling it forms isScrollBusy.
     */
    private var scrollLocked = false

    private lateinit var binding: LandRecyclerPtrBinding

    /**
     * Built on first use; parseArgs sets its groupID and groupConfig.
     */
    private val viewModel: WatchlistViewModel by lazy { WatchlistViewModel(this) }

    /**
     * Null until onViewCreated; every use goes through ?. so calls made earlier do nothing.
     */
    private var adapter: WatchlistLandAdapter? = null

    private var groupConfig: GroupConfig.Config? = null
    /**
     * Empty until parseArgs runs, which falls back to "0" when the argument is absent; the adapter
     * and onOrderResult read it.
     */
    private var groupId: String = ""
    private var hasSpecialGroup = false
    private var hasCustomGroup = false
    /**
     * Read by updateFooter to decide whether the missing-quotes footer is shown.
     */
    private var isCryptoGroup = false

    override fun getVisibleItemKeys(): List<WatchlistItemKey> {
        // Keeps the same order as getVisibleItems, one key per snapshot.
        return getVisibleItems().map { WatchlistItemKey.from(it) }
    }

    override fun getVisibleItems(): List<QuotesSnapshot> {
        // Keys of attachItemPositions are used as adapter positions; rows whose getItem is null
        // are skipped, and a null adapter yields an empty list.
        val listSnapshot = mutableListOf<QuotesSnapshot>()
        val attachItemPositions = adapter?.attachItemPositions
        attachItemPositions?.keyIterator()?.forEach {
            var snapshot = adapter?.getItem(it) as QuotesSnapshot?
            snapshot?.let { listSnapshot.add(it) }
        }
        return listSnapshot
    }

    private val ptrHandler: PtrHandler = object : PtrHandler {
        override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
            // Pull-to-refresh may start only when the main recycler cannot scroll further up, that
            // is, when it is at its top.
            return !PtrDefaultHandler.canChildScrollUp(binding.mainRecycler)
        }

        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            viewModel.onRefresh3()
            // refreshComplete runs right after onRefresh3 is called, so the header closes without
            // waiting for any result.
            frame?.refreshComplete()
        }

    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
            scrolling = (newState != RecyclerView.SCROLL_STATE_IDLE)
            // Once scrolling settles, minute-K data and the refresh runnable are requested again;
            // isScrollBusy keeps timer ticks from doing this mid-scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                viewModel.requestMinuteK()
                viewModel.postRefreshRunnable()
            }
        }
    }

    /**
     * Cases: empty data removes an existing footer and stops; a crypto group with quotes missing
     * adds a BmpFooterView once; otherwise realtime permission removes the footer. When neither of
     * the last two holds, the footer is left as it is.
     */
    private fun updateFooter() {

        if (adapter?.data?.isEmpty() == true) {

            if (adapter?.footerView != null)
                binding.mainRecycler.removeView(adapter?.footerView)
            return
        }

        if (AppConfig.isQuotesMissing() && isCryptoGroup) {
            // The null check keeps repeated calls from adding a second footer.
            if (adapter?.footerView == null) {
                var bmpFooterView = BmpFooterView(getActivity())
                bmpFooterView.setText(resources.getString(R.string.bmp_siglehy))
                adapter?.addFooterView(bmpFooterView)
            }
        } else if (QuotesPermission.instance.isRealtimeEnabled()) {
            if (adapter?.footerView != null) {
                binding.mainRecycler.removeView(adapter?.footerView)
            }
        }
    }


    private fun setupRecycler() {

        // The card builder takes its column setup from groupConfig; when groupConfig is null,
        // pair() is skipped and title and sortable keep the builder defaults.
        var cardBuilder: ScrollItemBuilder = WatchlistItemBuilder(groupConfig)

        val sort = groupConfig?.pair()

        sort?.let {
            cardBuilder.title = it.first
            cardBuilder.sortable = it.second
        }

        // Header sort taps go to groupConfig; sort results come back through
        // onOrderChangedLiveData, which is observed in observeLiveData.
        cardBuilder.orderListener = OrderListener { orderStatus, isFavor, pointString ->
            groupConfig?.setOrder(orderStatus, isFavor, pointString)
        }


        val builder = ScrollGroupDriver(cardBuilder)

        // The header scroll view is registered, and mainRecycler's children are watched through
        // the scroll_recycler id.
        builder.registerView(binding.scrollRecycler)
        builder.watchChildViews(
            binding.mainRecycler,
            R.id.scroll_recycler
        )

        builder.setScrollCallback { enable: Boolean ->
            scrollLocked = !enable
            return@setScrollCallback
        }
    }

    private fun observePermissions() {
        // Only the US (all or basic) and HK (Lv1 or Lv2) permission types react, both in the same
        // way: reload quotes and re-evaluate the footer. The Boolean argument is ignored.
        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type: PermissionType, _: Boolean ->
            if (
                type == PermissionType.CurrentUsAll || type == PermissionType.CurrentUsBasic
            ) {
                viewModel.onRefresh3()
                updateFooter()

            } else if (
                type == PermissionType.CurrentHkLv1 || type == PermissionType.CurrentHkLv2
            ) {
                //港股权限  刷新
                viewModel.onRefresh3()
                updateFooter()
            }
        }
    }

    private fun isScrollBusy() = scrollLocked || scrolling

    override fun onFirstVisible() {
        super.onFirstVisible()

        // The first time the fragment is shown, the snapshot cache is filled; notifyVisible below
        // also refreshes on every showing.
        viewModel.updateSnapShotCache()
    }

    override fun onInvisible2() {
        super.onInvisible2()

        viewModel.resetState()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewModel.onRefresh3()
    }

    /**
     * Handles a suspension push: finds the first attached row equal to the pushed snapshot and
     * sends it a buy/sell stall payload built from snapshot.side.
     */
    private fun refreshItemForSnapshot(snapshot: QuotesSnapshot) {
        val attachItemPositions = adapter?.attachItemPositions
        if(attachItemPositions == null){
            return
        }
        attachItemPositions?.forEach { index: Int, _: Int ->
             var portraitSnapshot = adapter?.getItem(index) as QuotesSnapshot?
             portraitSnapshot?.let {
                 if(it.equals(snapshot)){
                     var pl = WatchlistPayload.obtainBuySellStall(snapshot.side)
                     notifyItem(index,pl)
                     // The forEach is inline, so this bare return leaves the whole method, and
                     // only the first matching row is updated.
                     return
                 }
             }
        }
    }

    /**
     * Every attached row whose securityCode is in the list gets a base-info payload. List.contains
     * is linear, so the cost grows with rows times codes.
     */
    private fun refreshItemsBySecurityCodes(cachedSecurityCodes: List<String>) {
        val attachItemPositions = adapter?.attachItemPositions
        if(attachItemPositions == null){
            return
        }
        attachItemPositions.forEach { index: Int, _: Int ->
            var portraitSnapshot = adapter?.getItem(index) as QuotesSnapshot?
            portraitSnapshot?.let {
                if (cachedSecurityCodes.contains(it.securityCode)) {
                    var pl = WatchlistPayload.obtainBaseInfo()
                    notifyItem(index, pl)
                }
            }
        }
    }

    /**
     * Walks all adapter data, not just attached rows, so every row holding the same securityCode
     * is updated.
     */
    private fun mergeSnapshot(snapshot: QuotesSnapshot) {
        adapter?.data?.forEachIndexed { index, item ->
            if (item.securityCode == snapshot.securityCode) {
                val forbidUpdate =
                    snapshot.dataType != 0 && (snapshot.lastPrice.isNullOrBlank())
                if (forbidUpdate) {
                    return@forEachIndexed
                }

                // A full update plus a base-info redraw happens only when either side has dataType
                // 0; the four price fields below are copied in every non-dropped case.
                if (snapshot.dataType == 0 || item.dataType == 0) {
                    item.update(snapshot)
                    var pl: WatchlistPayload? = WatchlistPayload.obtainBaseInfo()
                    notifyItem(index, pl)

                }
                item.lastPrice = snapshot.lastPrice
                item.preClosingPrice = snapshot.preClosingPrice
                item.highAndLow = snapshot.highAndLow
                item.highAndLowLimited = snapshot.highAndLowLimited
                // The last-price payload carries a null rising flag.
                var pl: WatchlistPayload? = WatchlistPayload.obtainLastPrice(null)
                notifyItem(index, pl)
            }
        }
    }

    private fun refreshKlineItems(cachedMinuteKBeans: List<MinuteKBean>) {
        val attachItemPositions = adapter?.attachItemPositions
        if(attachItemPositions == null){
            return
        }
        attachItemPositions.forEach { index: Int, _: Int ->
            var portraitSnapshot = adapter?.getItem(index) as QuotesSnapshot?
            portraitSnapshot?.let {
                // The first bean with a matching securityCode is used; return@forEach moves on to
                // the next attached row when none matches.
                val bean = cachedMinuteKBeans.find { bean ->
                    bean.securityCode == it.securityCode
                } ?: return@forEach

                var payload = WatchlistPayload.obtainKline(bean)
                notifyItem(index, payload)
            }
        }
    }

    /**
     * Redraws the first attached row equal to the pushed snapshot with its isRising value. The
     * flag is cleared on the pushed object, not on the row's item, and the bare return ends the
     * method after that row.
     */
    private fun updateRisingItem(snapshot: QuotesSnapshot) {
        val attachItemPositions = adapter?.attachItemPositions
        if(attachItemPositions == null){
            return
        }
        attachItemPositions.forEach { index: Int, _: Int ->

            var portraitSnapshot = adapter?.getItem(index) as QuotesSnapshot?
            portraitSnapshot?.let {
                if (it.equals(snapshot)) {
                    val data = WatchlistPayload.obtainLastPrice(snapshot.isRising)
                    snapshot.isRising = null
                    var pl: WatchlistPayload? = data
                    notifyItem(index, pl)
                    return
                }
            }


        }
    }

    override fun onTimingTick() {
        // Timer refreshes are skipped while the list is flinging or horizontal scrolling is
        // locked.
        if (!isScrollBusy()) {
            viewModel.onResume()
        }
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    fun notifyItem(index: Int, payload: Any?) {
        // A non-null payload lets the adapter do a partial bind instead of a full rebind.
        adapter?.notifyItemChanged(index, payload)
    }

    fun notifyAllItems() {
        // Rebinds positions 0 to getDataCount() - 1 with no payload; nothing happens when the
        // adapter is null.
        adapter?.getDataCount()
            ?.let { adapter?.notifyItemRangeChanged(0, it) }
    }

    fun getAllItems(): MutableList<QuotesSnapshot>? {
        return adapter?.data
    }

    /**
     * indexOf relies on equals, so a snapshot with no matching row is ignored. The rising flag is
     * passed on and cleared only when AppConfig.isDisabled() is set and the provider supports this
     * dataType; otherwise a null rising payload is sent.
     */
    private fun updateSnapshotRising(data: QuotesSnapshot) {
        adapter?.data?.let { list ->
            val index = list.indexOf(data)
            if (index != -1) {
                list[index]?.let {

                    var success: Boolean? = null

                    if (AppConfig.isDisabled()) {
                        if(ProviderHub.getQuotesCommonProvider()?.isDataTypeSupported(it.dataType, it.securityCode) == true){
                            success = it.isRising
                            it.isRising = null
                        }
                    }

                    val data = WatchlistPayload.obtainLastPrice(success)

                    // The same row gets two notifications, the price-change payload first and then
                    // base info.
                    notifyItem(index, data)
                    notifyItem(index, WatchlistPayload.obtainBaseInfo())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = LandRecyclerPtrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ResUtils.getColor(R.color.hs_background))

        binding.root.setPtrHandler(ptrHandler)
        // Horizontal drags across the columns do not start pull-to-refresh.
        binding.root.disableWhenHorizontalMove(true)

        // With no item animator, the frequent payload updates redraw in place without change
        // animations.
        binding.mainRecycler.itemAnimator = null
        binding.mainRecycler.isNestedScrollingEnabled = false
        // Motion event splitting is turned off, so a second finger cannot drive a different child
        // at the same time.
        binding.mainRecycler.setMotionEventSplittingEnabled(false)
        binding.mainRecycler.addOnScrollListener(scrollListener)
        binding.mainRecycler.addItemDecoration(SpaceItemDecoration())
        binding.mainRecycler.layoutManager = LinearLayoutManager(context)

        // groupId must already hold the value set by parseArgs here, or the adapter gets the empty
        // default.
        adapter = WatchlistLandAdapter(activity, groupId)
        binding.mainRecycler.adapter = adapter

        binding.backToVertical.onMultiClickWithDefaults { activity?.finish() }

        // These run after the adapter exists, because the observers and the permission callback
        // write to it.
        setupRecycler()
        observeLiveData()
        observePermissions()
    }

    private fun observeLiveData() {
        viewModel.specialSnapshots.observe(viewLifecycleOwner) {
            updateSnapshotRising(it)
        }
        viewModel.financeReports.observe(viewLifecycleOwner) {
            refreshItemsBySecurityCodes(it)
        }
        viewModel.pushStallResult.observe(viewLifecycleOwner) {
            //停复牌
            refreshItemForSnapshot(it)
        }

        viewModel.beforeAfterResult.observe(viewLifecycleOwner) {
            // The adapter extension receives the possibly-null adapter; the true flag marks
            // overnight data as opposed to pre- and post-market data.
            adapter.notifyItemBeAfNightChange(it)
        }
        viewModel.overNightResult.observe(viewLifecycleOwner) {
            adapter.notifyItemBeAfNightChange(it, true)
        }
        viewModel.pushPriceResult.observe(viewLifecycleOwner) {
            updateRisingItem(it)
        }

        // Callback arguments: items is the new list, shouldReplace chooses a replace or a merge,
        // and withFlash both sorts by the group's column order and clears the data on an empty
        // result.
        viewModel.allSnapshots.observeVisibleWatchlistSnapshots(
            viewLifecycleOwner,
            this::getAllItems
        ) { items, shouldReplace, withFlash ->
            var sortedItems = items
            if (withFlash) {
                sortedItems = items.sortByConfigOrder(groupConfig)
            }
            if (shouldReplace) {
                // Example: shouldReplace true with an empty list and withFlash false shows the
                // empty state but keeps the old rows in the adapter.
                if (!sortedItems.isNullOrEmpty()) {
                    adapter?.data = sortedItems
                    binding.loading.success()
                    viewModel.postRefreshRunnable()
                } else {
                    if (withFlash) {
                        adapter?.data = emptyList()
                    }
                    binding.loading.empty()
                }
            } else {
                // When rows are already shown, each snapshot is merged into them in place; when
                // none are, the list is taken as the initial data.
                if (!adapter?.data.isNullOrEmpty()) {
                    sortedItems?.forEach { mergeSnapshot(it) }
                } else {
                    adapter?.data = sortedItems
                    binding.loading.success()
                    viewModel.postRefreshRunnable()
                }
            }
            // The footer is re-checked after every delivery, because the data may have turned
            // empty or non-empty.
            updateFooter()
        }
        viewModel.klineBeans.observe(viewLifecycleOwner) { refreshKlineItems(it) }

        // A config refresh forces a full rebind of every row.
        groupConfig?.refreshLiveData?.observe(viewLifecycleOwner) { notifyAllItems() }
        // The first component is ignored; statParam is passed on as the tracking string.
        groupConfig?.onOrderChangedLiveData?.observe(viewLifecycleOwner) { (_, orderKey, orderType, statParam) ->
            binding.scrollRecycler.updateOrderStatus(orderKey, orderType)
            onOrderResult(orderKey, orderType, statParam)
        }
    }

    private fun onOrderResult(orderKey: String?, orderType: Boolean?, pointString: String?) {
        // A null orderType restores the stored order: stocks are reloaded for the group, merged
        // with the current snapshots and filtered to the visible ones. Otherwise the current data
        // is sorted in place and rebound.
        if (orderType == null) {
            val dbData = WatchList.getStocks(groupId)
            adapter?.let {
                val mergeWithSnapshotsSize =
                    WatchlistHelper.mergeWithSnapshots(dbData, it.data)
                val sortedStocks = mergeWithSnapshotsSize.visibleWatchlistSnapshots()
                it.data = sortedStocks
            }
        } else {
            WatchlistHelper.sortStocksByStatus(orderKey, orderType, adapter?.data)
            notifyAllItems()
        }

        // After any reorder, rows may sit at new positions, so minute-K data and the refresh are
        // requested again.
        viewModel.requestMinuteK()
        viewModel.postRefreshRunnable()
        EventTracker2.logEventArgs(
            "HQ_Watchlists_LandscapeClick",
            "自选分组-横屏字段排序点击次数",
            arrayOf("param", pointString)
        )
    }


    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The key must match the one written by start; a missing argument gives group "0".
        groupId = args.getString("stock_groupID", "0")
        groupConfig = GroupConfig.getConfig(groupId)
        viewModel.groupID = groupId
        viewModel.groupConfig = groupConfig
        hasSpecialGroup = GroupUtil.isGroupUsOrA(groupId)
        hasCustomGroup = GroupUtil.isGroupHkOrGlobal(groupId)
        isCryptoGroup = GroupUtil.containsMarketStock(groupId)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    companion object {

        @JvmStatic
        fun start(fragment: Fragment, groupID: String) {
            // Opens a full-screen host without a title bar, with this fragment as the target,
            // using request code 1 for the result.
            WatchlistLandActivity.Builder()
                .setTargetClass(LandFragment::class.java)
                .setTitleBar(false)
                .setBundle(Bundle().apply { putString("stock_groupID", groupID) })
                .setFullScreen(true)
                .startFragmentForResult(fragment, 1)
        }
    }
}
