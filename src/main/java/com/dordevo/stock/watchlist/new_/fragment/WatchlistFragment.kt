/*
 * Shows the stocks of one watchlist group in an adapter-backed list, refreshing them through the
 * view model when the page becomes visible or the group changes. Pushed data (prices, rising
 * state, order-book side, K-lines, finance reports, pre/after/overnight quotes) arrives through
 * LiveData and is applied as per-row payload notifications, mostly only to rows whose positions
 * are in attachItemPositions. A chained newbie guide runs from onPopupClosed. guideSequenceRunning
 * and guideRetryPending keep one sequence active at a time and replay one queued request when it
 * ends. refreshToken discards delayed recommendation checks that a newer schedule or a cancel has
 * overtaken.
 */
package com.dordevo.stock.watchlist.new_.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.util.keyIterator
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import events.EventBusHelper
import com.hs.kmp.baselib.logger.EventTracker
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.ai.AiWatchlistEntryController
import com.dordevo.stock.watchlist.new_.adapter.notifyItemBeAfNightChange
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.helper.visibleWatchlistSnapshots
import com.dordevo.stock.watchlist.new_.helper.isCompactMode
import com.dordevo.stock.watchlist.new_.helper.observeVisibleWatchlistSnapshots
import com.dordevo.stock.watchlist.new_.helper.sortByConfigOrder
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload
import com.dordevo.stock.watchlist.new_.viewmodel.RecommendViewModel
import com.dordevo.stock.watchlist.util.WatchGuideUtils
import com.dordevo.stock.watchlist.util.WatchSensorsManager
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.AppConfig
import com.draledor.guide.NewbieGuide
import com.draledor.stock.permission.monitorNightRealTime
import com.draledor.stock.permission.monitorPreMarketOptionPermission
import com.draledor.stock.ui.market.quotesIndex.IndexTabFragment
import com.draledor.stock.ui.userstocks.bean.MinuteKBean
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import event.UpdateInfoEvent
import handler.HandlerUtil
import app.chart2.WatchlistHelper
import app.log.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils
import router.ProviderHub

class WatchlistFragment : WatchlistBaseFragment() {

    /**
     * Scoped to this fragment by viewModels(); recommendViewModel is a plain getter over it.
     */
    private val viewModelLazy: RecommendViewModel by viewModels()

    private val recommendViewModel: RecommendViewModel
        get() = viewModelLazy

    private var aiEntryController: AiWatchlistEntryController? = null
    /**
     * A single Runnable instance, so removeCallbacks in scheduleGuideCheck, onInvisible2 and
     * onDestroyView can cancel an earlier post of it.
     */
    private val guideCheckRunnable = Runnable {
        showAiGuideWhenReady()
    }
    /**
     * Set when onPopupClosed starts the guide chain and cleared when the chain ends or stops;
     * while it is set, showAiGuideWhenReady sets guideRetryPending instead of starting a second
     * chain.
     */
    private var guideSequenceRunning = false
    private var guideRetryPending = false

    /**
     * Incremented by each schedule and by each cancel, so a posted refresh compares its captured
     * value with this one and does nothing if they differ. Example: a schedule captures 3, and
     * onInvisible2 then bumps the counter to 4; the runnable sees 3 != 4 and skips, even if
     * removeCallbacks could not reach it.
     */
    private var refreshToken = 0L

    private var delayedRefreshRunnable: Runnable? = null

    /**
     * Runs the recommendation check and the screener callback only if no newer schedule or cancel
     * happened, the page is still visible and attached, and the group has not changed since
     * scheduling.
     */
    private fun refreshIfCurrent(token: Long, expectedGroupID: String) {
        if (
            token == refreshToken &&
            isVisibleToUser() &&
            !isDetached &&
            groupID == expectedGroupID
        ) {
            recommendViewModel.checkNeedShowRecommendView(expectedGroupID)
            ProviderHub.getScreenerProvider().onWatchlistShown(context)
        }
    }

    /**
     * Captures the token and group id at scheduling time and replaces any earlier pending
     * runnable, so a burst of visibility calls ends in one check 16 ms after the last call. When
     * view is null, the token is still bumped but nothing is posted.
     */
    private fun scheduleVisibleRefresh() {
        refreshToken += 1
        val token = refreshToken
        val currentGroupId = groupID
        delayedRefreshRunnable?.let { view?.removeCallbacks(it) }
        val runnable = Runnable { refreshIfCurrent(token, currentGroupId) }
        view?.postDelayed(runnable, 16L)
        delayedRefreshRunnable = runnable
    }

    /**
     * The token bump also voids a runnable that has already been dequeued or was posted on a view
     * this call cannot reach.
     */
    private fun cancelPendingRefresh() {
        refreshToken += 1
        delayedRefreshRunnable?.let { view?.removeCallbacks(it) }
          delayedRefreshRunnable = null
    }

    /**
     * Removing before posting collapses several calls in the same frame into one run of
     * showAiGuideWhenReady; it does nothing while there is no view.
     */
    private fun scheduleGuideCheck() {
        view?.run {
            removeCallbacks(guideCheckRunnable)
            post(guideCheckRunnable)
        }
    }

    /**
     * The task's condition is the page being visible to the user. onFailed hands the same task to
     * RetryUtils again, and run enters onPopupClosed. 200 is passed as the second argument.
     */
    private fun scheduleDelayedGuide() {
        RetryHandler.retryAfter(object : RetryTask {
              override fun condition(): Boolean {
                return isVisibleToUser()
            }

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            override fun run() {
                onPopupClosed()
            }
        }, 200)
    }

    /**
     * Entry point of the guide chain. It bails out and only logs if the page is hidden or not
     * resumed, the market tab guide flag is set, a chain is already running, or the list is empty.
     */
    override fun onPopupClosed() {
        val marketGuideShowing =
            PreferenceStore.getDefault().getBoolean(MARKET_TAB_GUIDE_SHOWING, false)
        val dataSize = adapter?.dataCount ?: 0
        if (!isVisibleToUser() || !isResumed || marketGuideShowing || guideSequenceRunning || dataSize == 0) {
            Logger.debug(
                AI_WATCHLIST_GUIDE_LOG,
                "skip; group=$groupID visible=${isVisibleToUser()} resumed=${isResumed} marketGuide=$marketGuideShowing sequence=$guideSequenceRunning dataSize=$dataSize"
            )
            return
        }
        // The head view and root view are captured once, so later steps can tell whether the
        // fragment's view was recreated while a guide was showing.
        val currentHeadFunctionView = headFunctionView ?: return
        val rootView = view ?: return
        Logger.debug(
            AI_WATCHLIST_GUIDE_LOG,
            "start sequence; group=$groupID entryReady=${aiEntryController?.isEntryReady() == true}"
        )
        guideSequenceRunning = true
        // Re-evaluated before each guide step. It fails if the page stopped being visible or
        // resumed, if the view is no longer the captured root, or if the market tab guide began
        // showing meanwhile.
        val canShowAfterTransformGuide = {
            isVisibleToUser() &&
                isResumed &&
                view === rootView &&
                !PreferenceStore.getDefault().getBoolean(MARKET_TAB_GUIDE_SHOWING, false)
        }
        WatchGuideUtils.showTransformWatchGuide(
            fragment = this,
            headView = currentHeadFunctionView,
            canContinue = canShowAfterTransformGuide,
            onFinished = {
                if (!canShowAfterTransformGuide()) {
                    // The flag is cleared only while the same view exists. After a recreation,
                    // onDestroyView has already reset it, and a newer chain may own it.
                    if (view === rootView) {
                        guideSequenceRunning = false
                    }
                } else {
                    // Second step. The AI guide target is read now, and whether the AI part shows,
                    // along with the entry's visibility around it, is delegated to the
                    // controller's readiness and setEntryVisible.
                    WatchGuideUtils.showTradeObserverGuide(
                        fragment = this,
                        headView = currentHeadFunctionView,
                        aiGuideTarget = aiEntryController?.getGuideTarget(),
                        canShowAiGuide = {
                            aiEntryController?.isEntryReady() == true
                        },
                        onAiGuideVisibilityChanged = { visible ->
                            aiEntryController?.setEntryVisible(visible)
                        },
                        canContinue = canShowAfterTransformGuide,
                        onFinished = {
                            if (view === rootView) {
                                // The chain is over, so a request that arrived while it ran
                                // (guideRetryPending) is replayed once through a fresh guide
                                // check.
                                guideSequenceRunning = false
                                if (guideRetryPending) {
                                    guideRetryPending = false
                                    scheduleGuideCheck()
                                }
                            }
                        }
                    )
                }
            }
        )
    }

    override fun onGroupChanged(changedType: Int?) {
        // The changed type is recorded in GroupConfig before the refresh, so the refresh sees it.
        GroupConfig.applyChangedType(changedType)
        updateBaseInfo()
    }

    override fun onGroupRemoved() {
        updateBaseInfo()
    }

    override fun onGroupLoaded() {
        updateBaseInfo()
    }

    /**
     * System groups get clearTask instead of a refresh. The recommendation check is skipped once
     * the fragment is detached.
     */
    private fun updateBaseInfo() {
        val isSystemGroup = WatchList.isGroupSystem(groupID)
        Logger.debug(
            "WatchlistQueryBasic",
            "[清盘通知] WatchlistFragment.updateBaseInfo() | 时间=${System.currentTimeMillis()} | groupID=$groupID | isGroupEmpty=$isSystemGroup | action=${if (!isSystemGroup) "viewModel.onRefresh()" else "viewModel.clearTask()"}"
        )

        if(!isSystemGroup){
            viewModel.onRefresh()

        }else{
            viewModel.clearTask()
        }
        if(isDetached) return
        recommendViewModel.checkNeedShowRecommendView(groupID)
    }

    /**
     * Forwards the clearing notice type to the view model and, while attached, re-checks whether
     * the recommendation view should show.
     */
    override fun onNoticeReceived(noticeType: String?) {
        val isSystemGroup = WatchList.isGroupSystem(groupID)
        Logger.debug(
            "WatchlistQueryBasic",
            "[清盘通知] WatchlistFragment.onQuotesBasicInfoChanged() | 时间=${System.currentTimeMillis()} | groupID=$groupID | noticeType=$noticeType | isRealVisible=${isVisibleToUser()} | isGroupEmpty=$isSystemGroup"
        )
        Logger.debug("ClearingNotice", "[自选股-清盘通知] WatchlistFragment 收到清盘通知 | noticeType=$noticeType | isGroupEmpty=$isSystemGroup")
        viewModel.onClearingNotice(noticeType)

        if (!isDetached) {
            recommendViewModel.checkNeedShowRecommendView(groupID)
        }
    }

    /**
     * The AI entry controller is created before the observers are registered. Observer callbacks
     * that call checkAiGuide then already find it when LiveData redelivers existing values.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        createAiEntryController()
        observeViewModel()
        viewModel.refreshConfig()
    }

    /**
     * Stops pending guide checks, voids the delayed recommendation refresh, pauses the AI entry
     * and tells the view model the page is hidden.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        view?.removeCallbacks(guideCheckRunnable)
        cancelPendingRefresh()
        aiEntryController?.pause()
        viewModel.onPageInvisible()
    }

    fun pauseAiEntry() {
        aiEntryController?.load()
    }

    /**
     * On each visible event the data is refreshed first. The recommendation check is deferred
     * through the token scheme, then the AI entry loads and a guide check is queued. The page-view
     * event gets the group name, or null if the group is not found.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewModel.onRefresh()
        scheduleVisibleRefresh()
        aiEntryController?.load()
        scheduleGuideCheck()
        WatchSensorsManager.trackHqPageView("自选", WatchList.getGroup(groupID)?.groupName)
    }

    override fun onTimingTick() {
         viewModel.onTimingTick()
    }

    /**
     * Returning true asks the base timer to delay its start; each tick is forwarded to the view
     * model.
     */
    override fun timerDelayStart(): Boolean {
        return true
    }

    /**
     * Only marks every GroupConfig entry as changed; data reload happens through the other
     * callbacks.
     */
    override fun onRefresh() {
        GroupConfig.markAllChanged()
    }

    /**
     * A changed type of 2 also reloads the view model's config; null or other values skip that.
     * The layout, the quote subscriptions and the extra data are refreshed in every case.
     */
    override fun onInfoChanged(changedType: Int?, prefChanged: Boolean) {
        adapter?.selectViewManager(prefChanged)
        changedType?.let {
            if (changedType == 2) {
                viewModel.refreshConfig()
            }
        }
        headFunctionView?.updateLayout()
        viewModel.subscribeVisibleQuotes()
        viewModel.refreshExtraData()
    }

    override fun onGroupSelected(index: Int) {
        scheduleDelayedGuide()
    }

    /**
     * The adapter gets the new header preference bean directly.
     */
    override fun onOrderKeyChanged(prefBean: HeaderPrefBean) {
        adapter?.prefBean = prefBean
    }

    /**
     * Called from onFirstVisible. Every observer is bound to viewLifecycleOwner, so it is removed
     * when the view is destroyed.
     */
    private fun observeViewModel() {
        // displayedRows hands the helper the adapter's current rows. The callback receives the
        // visible list and flags saying whether to resubmit in full and whether the order must be
        // reapplied.
        viewModel.allSnapshots.observeVisibleWatchlistSnapshots(
            owner = viewLifecycleOwner,
            displayedRows = { getAllItems() }
        ) { sortedList, isRefresh, hasChanged ->
            handleVisibleSnapshots(sortedList, isRefresh, hasChanged)
        }

        viewModel.specialSnapshots.observe(viewLifecycleOwner) {
            updateSpecialSnapshot(it!!)
        }

        viewModel.financeReports.observe(viewLifecycleOwner) {
            notifyChangedSecurityCodes(it!!)
        }

        // K-line updates are applied only in compact mode; otherwise they are dropped.
        viewModel.klineBeans.observe(viewLifecycleOwner) {
            if (isCompactMode()) {
                updateMinuteKBeans(it!!)
            }
        }


        viewModel.pushPriceResult.observe(viewLifecycleOwner) {
            updateRisingState(it!!)
        }

        viewModel.pushStallResult.observe(viewLifecycleOwner) {
            notifySideChanged(it!!)
        }

        viewModel.beforeAfterResult.observe(viewLifecycleOwner) { item ->
            adapter.notifyItemBeAfNightChange(item!!)
        }
        viewModel.overNightResult.observe(viewLifecycleOwner) { item ->
            adapter.notifyItemBeAfNightChange(item!!, true)
        }

        // The real list container is visible when the recommendation list is null or empty and
        // gone when it has entries.
        recommendViewModel.recommendStock.observe(viewLifecycleOwner) { data ->
            realContainer.visibility = if (data.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        config.refreshLiveData.observe(viewLifecycleOwner) { data ->
            headFunctionView?.updateLayout()
            notifyAllItemsChanged()
        }
        // A null orderType merges the group's stored stocks with the rows on screen. Otherwise the
        // rows on screen are sorted by orderKey and orderType. After the filtered list is
        // submitted, subscriptions, extra data and the AI guide check are redone in the submit
        // callback, so they see the new rows.
        config.onOrderChangedLiveData.observe(viewLifecycleOwner) { orderInfo ->
            headFunctionView?.updateLayout()
            val newData = if (orderInfo.orderType == null) {
                WatchlistHelper.mergeWithSnapshots(
                    WatchList.getStocks(groupID),
                    adapter?.data
                )

            } else {
                WatchlistHelper.sortStocksByStatus(
                    orderInfo.orderKey,
                    orderInfo.orderType,
                    adapter?.data?.toMutableList(),
                )
            }
            adapter?.submitData(
                newData!!.visibleWatchlistSnapshots()
            ) {
                viewModel.subscribeVisibleQuotes()
                viewModel.refreshExtraData()
                checkAiGuide()
            }
        }
        // Looks up the index bar by its container id first, then falls back to the first child
        // fragment that is an IndexTabFragment. Only when one is found is onClearingNotify2
        // called; otherwise errors are logged.
        viewModel.indexRefreshEvent.observe(viewLifecycleOwner) {
            Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] 收到 indexRefreshEvent")

            var indexFragment: Fragment? = childFragmentManager.findFragmentById(R.id.IndexBaseFragment)
            Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] findFragmentById(R.id.IndexBaseFragment) = $indexFragment")

            if (indexFragment == null) {
                Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] 通过 ID 未找到，尝试遍历所有子 Fragment")
                val childFragments = childFragmentManager.fragments
                Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] 子 Fragment 总数 = ${childFragments.size}")
                childFragments.forEachIndexed { index, f ->
                    Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] 子Fragment[$index] = ${f?.javaClass?.simpleName} | isIndexTabFragment=${f is IndexTabFragment}")
                }
                indexFragment = childFragments.find { it is IndexTabFragment }
                Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] 遍历查找结果 = $indexFragment")
            }

            if (indexFragment is IndexTabFragment) {
                Logger.debug("ClearingNotice", "[指数栏刷新-WatchlistFragment] ✅ 找到 IndexTabFragment，调用 onClearingNotify()")
                indexFragment.onClearingNotify2()
            } else {
                Logger.error("ClearingNotice", "[指数栏刷新-WatchlistFragment] ❌ 未找到 IndexTabFragment | fragment=$indexFragment")
                Logger.error("ClearingNotice", "[指数栏刷新-WatchlistFragment] ⚠️ 指数栏将不会刷新！请检查布局和 Fragment 生命周期")
            }
        }
        // When the night real-time state changes, every adapter position from 0 to itemCount is
        // rebound, including any header.
        monitorNightRealTime {
            if (adapter?.itemCount ?: 0 > 0) {
                adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
            }
        }

        // When pre-market options stop, only the visible quotes are resubscribed; when they start,
        // everything is reloaded.
        monitorPreMarketOptionPermission { isOpening ->
            if (isOpening.not()) {
                viewModel.subscribeVisibleQuotes()
            } else {
                viewModel.refreshAll()
            }
        }
    }

    /**
     * When hasChanged is set, the list is first reordered by config. A refresh, or an empty
     * adapter, resubmits the whole list. Otherwise prices are patched row by row. Example:
     * isRefresh false, the adapter holds 20 rows and the result holds 5 snapshots; that gives 5
     * updateSnapshotPrice calls and no resubmit.
     */
    private fun handleVisibleSnapshots(
        sortedList: List<QuotesSnapshot>?,
        isRefresh: Boolean,
        hasChanged: Boolean
    ) {
        val result = if (hasChanged) {
            sortedList.sortByConfigOrder(config)
        } else {
            sortedList
        }

        if (isRefresh) {
            adapter?.submitData(result) {
                viewModel.subscribeVisibleQuotes()
                checkAiGuide()
            }
        } else {
            if (adapter?.data.isNullOrEmpty().not()) {
                result?.forEach {
                    updateSnapshotPrice(it)
                }
                EventTracker.create("watchlist").put("info", "刷新部分").send()
            } else {
                adapter?.submitData(result){
                    viewModel.subscribeVisibleQuotes()
                    checkAiGuide()
                }
                EventTracker.create("watchlist").put("info", "首次不成功刷全量").send()
            }
        }
    }

    /**
     * Walks the sparse map of attached adapter positions and matches rows by equality with the
     * pushed snapshot; every matching row is notified. When AppConfig.isDisabled() and the
     * provider supports the data type, the rising flag is moved into the payload and cleared on
     * the snapshot. Otherwise the payload carries null.
     */
    private fun updateSpecialSnapshot(data: QuotesSnapshot) {
        adapter?.attachItemPositions?.let {
            for (index in 0 until it.size()) {
                val attachKey = it.keyAt(index)
                val attachValue = it.valueAt(index)
                adapter?.getItemAt(attachKey)?.let { value ->
                    if (data == value) {
                        var isRising: Boolean? = null
                        if (AppConfig.isDisabled() && ProviderHub.getQuotesCommonProvider()?.isDataTypeSupported(
                                data.dataType,
                                data.securityCode
                            ) == true
                        ) {
                            isRising = data.isRising
                            data.isRising = null
                        }
                        notifyItemChangedAt(
                            attachKey,
                            WatchlistPayload.obtainLastPrice(isRising)
                        )
                    }
                }
            }
        }
    }

    /**
     * The position is an adapter position, header included.
     */
    fun notifyItemChangedAt(position: Int, data: Any?) {
        adapter?.notifyItemChanged(position, data)
    }
    /**
     * Collects the rows at the attached positions. An ArrayIndexOutOfBoundsException for one key
     * is logged and the walk goes on with the next key.
     */
    override fun getVisibleItems(): List<QuotesSnapshot> {
        val items = mutableListOf<QuotesSnapshot>()
        val positions = mutableListOf<Int>()
        adapter?.attachItemPositions?.let {
            val keyIt = it.keyIterator()
            while (keyIt.hasNext()) {
                try {
                    val key = keyIt.nextInt()
                    positions.add(key)
                    adapter?.getItemAt(key)?.let { value ->
                        items.add(value)
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Logger.debug("WatchlistFragment", "getVisibleItems: $e")
                }
            }
        }
        return items
    }


    override fun getVisibleItemKeys(): List<WatchlistItemKey> {
        return getVisibleItems().map { WatchlistItemKey.from(it) }
    }

    /**
     * Each attached row gets the first K-line bean with its security code; rows without a bean are
     * left alone.
     */
    private fun updateMinuteKBeans(data: List<MinuteKBean>) {
        adapter?.attachItemPositions?.let {
            for (index in 0 until it.size()) {
                val attachKey = it.keyAt(index)
                val attachValue = it.valueAt(index)
                adapter?.getItemAt(attachKey)?.let { value ->
                     val kBeanTmp = data.find {
                       it.securityCode == value.securityCode
                    }
                    if (kBeanTmp != null) {
                        notifyItemChangedAt(
                            attachKey,
                            WatchlistPayload.obtainKline(kBeanTmp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the first attached row equal to the pushed snapshot is notified. The rising flag is
     * then cleared, so it is not applied again.
     */
    private fun updateRisingState(data: QuotesSnapshot) {
        adapter?.attachItemPositions?.let {
            for (index in 0 until it.size()) {
                val attachKey = it.keyAt(index)
                val attachValue = it.valueAt(index)
                adapter?.getItemAt(attachKey)?.let { value ->
                     if (data == value) {
                         notifyItemChangedAt(
                            attachKey,
                            WatchlistPayload.obtainLastPrice(data.isRising)
                        )
                         data.isRising = null
                         return
                     }
                }
            }
        }
    }

    /**
     * Same single-match pattern as updateRisingState, carrying the pushed side in the payload.
     */
    private fun notifySideChanged(data: QuotesSnapshot) {
        adapter?.attachItemPositions?.let {
            for (index in 0 until it.size()) {
                val attachKey = it.keyAt(index)
                val attachValue = it.valueAt(index)
                adapter?.getItemAt(attachKey)?.let { value ->
                    if (data == value) {
                        notifyItemChangedAt(attachKey, WatchlistPayload.obtainBuySellStall((data.side)))
                        return
                    }
                }
            }
        }
    }

    /**
     * Every attached row whose security code is in the list is rebound with base info.
     */
    private fun notifyChangedSecurityCodes(securityCodes: List<String>) {
        adapter?.attachItemPositions?.let {
            for (index in 0 until it.size()) {
                val attachKey = it.keyAt(index)
                val attachValue = it.valueAt(index)
                adapter?.getItemAt(attachKey)?.let { value ->
                    if (value.securityCode in securityCodes) {
                        notifyItemChangedAt(attachKey, WatchlistPayload.obtainBaseInfo())
                    }
                }
            }
        }
    }

    /**
     * Scans all adapter rows, not only attached ones, and copies prices in place from the snapshot
     * when its lastPrice is not blank. The index is shifted past the header. Example: with a
     * header view, data index 3 is notified at adapter position 4.
     */
    private fun updateSnapshotPrice(data: QuotesSnapshot) {
        adapter?.data?.forEachIndexed { index, snapshot ->
             if (snapshot.securityCode == data.securityCode && !data.lastPrice.isNullOrBlank()) {
                snapshot.lastPrice = data.lastPrice
                snapshot.preClosingPrice = data.preClosingPrice
                snapshot.highAndLow = data.highAndLow
                snapshot.highAndLowLimited = data.highAndLowLimited
                notifyItemChangedAt(index + if (adapter?.getHeaderView() != null) 1 else 0, WatchlistPayload.obtainLastPrice(null))
            }

        }
    }

    fun getAllItems() = adapter?.data

    private fun notifyAllItemsChanged() {
        // Starts after the header, if any, and covers dataCount rows.
        adapter?.notifyItemRangeChanged(if (adapter?.getHeaderView() != null) 1 else 0, adapter?.dataCount ?: 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered from attach to detach, so bus events can arrive while there is no view. The
        // handlers check visibility or use view?.
        EventBusHelper.register(this)
    }

    override fun onDestroyView() {
        // Reset so a callback from the old view's guide chain cannot block a new view. The
        // controller is dropped, and in this class it is created only in onFirstVisible.
        view?.removeCallbacks(guideCheckRunnable)
        guideSequenceRunning = false
        guideRetryPending = false
        aiEntryController?.destroy()
        aiEntryController = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        scheduleGuideCheck()
    }

    /**
     * Needs a recycler view whose parent is a FrameLayout to host the overlay. Without one no
     * controller exists, and every aiEntryController?. call does nothing.
     */
    private fun createAiEntryController() {
        val rv = recyclerView ?: return
        val container = rv.parent as? FrameLayout ?: return
        aiEntryController = AiWatchlistEntryController(
            fragment = this,
            groupId = groupID,
            overlayParent = container,
            recyclerView = rv,
            onEntryShown = ::scheduleGuideCheck
        )
    }

    /**
     * Queues a guide check only when the AI entry is ready and the AI setting guide flag reports
     * it has not been shown.
     */
    private fun checkAiGuide() {
        if (
            aiEntryController?.isEntryReady() == true &&
            !NewbieGuide.hadShowGuide(
                FLAG_AI_WATCHLIST_SETTING_GUIDE,
                false
            )
        ) {
            scheduleGuideCheck()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMarketTabGuideChanged(event: String) {
        // Of the String events on the bus, only the market tab guide finishing is handled.
        if (event == EVENT_MARKET_TAB_GUIDE_FINISHED) {
            scheduleGuideCheck()
        }
    }

   /**
    * Does not retry by itself while the page is hidden or not resumed; later resume, visible or
    * entry-shown events queue a new check.
    */
   private fun showAiGuideWhenReady() {
        if (!isVisibleToUser() || !isResumed) {
            Logger.debug(
                AI_WATCHLIST_GUIDE_LOG,
                "wait for page; group=$groupID visible=${isVisibleToUser()} resumed=${isResumed}"
            )
            return
        }
        if (guideSequenceRunning) {
            guideRetryPending = true
            return
        }
        onPopupClosed()
    }

     /**
      * While visible, finds the first displayed row with a blank optionPrice whose stored
      * watchlist bean now has one. It then schedules a single refreshAll after 500 and stops
      * scanning. Example: rows A (price set), B (blank, bean blank) and C (blank, bean "1.2") lead
      * to one refresh, triggered by C.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(update: UpdateInfoEvent) {
         try {
            if (!isVisibleToUser()) {
                return
            }
            val items = getAllItems() ?: return
            val watchlistBeans = WatchList.getStocks(groupID)
            for (snapshot in items) {
                val price = snapshot.optionPrice
                if (!price.isNullOrBlank()) {
                    continue
                }
                val watchlistBean =
                    watchlistBeans.find { it.securityCode == snapshot.securityCode } ?: continue
                val newPrice = watchlistBean.optionPrice
                if (newPrice.isNullOrBlank()) {
                    continue
                }
                HandlerUtil.postDelayed({
                    viewModel.refreshAll()
                }, 500)
                return
            }
        } catch (e: Exception) {
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The font module is set before the base class parses the arguments.
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private companion object {
        private const val AI_WATCHLIST_GUIDE_LOG = "AiWatchlistGuide"
        /**
         * The preference key read both at the start of onPopupClosed and inside
         * canShowAfterTransformGuide.
         */
        private const val MARKET_TAB_GUIDE_SHOWING = "marketTabGuideShowing"
        private const val FLAG_AI_WATCHLIST_SETTING_GUIDE = "ai_watchlist_setting_guide"
        private const val EVENT_MARKET_TAB_GUIDE_FINISHED = "com.dordevo.app_core.guide.MARKET_TAB_GUIDE_FINISHED"
    }
}
