/*
 * Drives one ranking list page: a paged, periodically refreshed stock list with a two-market
 * switch, a switch between the plain list and a list narrowed by user-picked indicators, a
 * collapsible description header, and a share-image builder. The market and the picked indicators
 * live in the activity-scoped QuotesRankingsViewModel, and the filter mode lives in the shared
 * RankingsTabState, so sibling pages see the same choices. Every load request is built by
 * getFilterMap from those values plus paging fields. Showing and hiding the page go through
 * switchPage, which either restores the list after a detail-page round trip or scrolls to the top
 * and refreshes. Sharing snapshots the page, adds a header and up to ten rows rendered through
 * shareAdapter, and hands the result to ShareFactory.
 */
package com.dordevo.quotes_rankings

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api2.ApiFactory
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes_rankings.bean.RankingsInfoBean
import com.dordevo.quotes_rankings.bean.RankingsInfoItemBean
import com.dordevo.quotes_rankings.bean.TradeStatusResponse
import com.dordevo.quotes_rankings.net.RankingsApi
import com.dordevo.quotes_rankings.utils.PickedUtils
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.dordevo.screener.IndexFilterUI
import com.dordevo.screener.bean.PickIndexEntry
import com.dordevo.screener.utils.EventPickedUtils
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.widget.ShareCommonFootView
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.dordevo.widget.postMain
import com.draledor.common.config.SettingSwitch
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.scroll.ScrollItemView
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.base.RecyclerLoadFragment
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.stock.ui.utils.PeriodicTask
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.ClickState
import kotlin.math.abs
import app.loading.LoadingDialog
import app.log.Logger
import com.draledor.network.rx.ResultObserver
import app.quotes.AppConfig
import app.quotes.QuotesPermission
import rankings.QuotesFilterBinding
import router.ProviderHub
import app.ui.ScreenUtils

/**
 * Subclasses supply the header layout, the tab type and per-row share binding through
 * getHeaderRes, getRankTabType and convertShareItem. T is the row item type shared by the list
 * adapter and shareAdapter.
 */
abstract class BaseRankingsDetailFragment<T> : RecyclerLoadFragment<T, Presenter<IView>>(), View.OnClickListener, IShare {

    companion object {
        /**
         * Used both to launch IndexFilterUI and to match its result in onActivityResult.
         */
        private const val INDEX_REQUEST_CODE = 1
    }

    /**
     * Scoped to the activity, so stockType and the picked indicator lists are shared with every
     * page hosted there.
     */
    val mViewModel: QuotesRankingsViewModel by activityViewModels()
    /**
     * Holds the list key armed by saveReturnKey. switchPage consumes it on return, and onRefresh
     * and onDestroyView reset it.
     */
    private val detailReturnTimer = ClickState()
    private lateinit var mTabHK: CustomTextView
    private lateinit var mTabUS: CustomTextView
    private lateinit var mTabFilterDefalut: CustomTextView
    private lateinit var mTabFilter: CustomTextView
    private lateinit var mTabFilterSelected: CustomTextView
    private lateinit var mGroupFilterDefault: Group
    private lateinit var mFilterCustom: HsRecyclerView
    private lateinit var mGroupFilter: Group
    private lateinit var mIvPickedEnd: View
    private lateinit var mScrollDesc: View
    private lateinit var binding: QuotesFilterBinding
    lateinit var shareAdapter: HeaderFooterAdapter<T>
    private var mShareHeaderView: View? = null
    lateinit var mRootView: View
    /**
     * Raw app bar offset: 0 when fully expanded and negative while collapsing. isScrollDescHidden
     * reads it.
     */
    private var mAppBarOffset = 0
    private var mAbsAppBarOffset = 0
    private var scrollDescOpen = true
    private lateinit var mAppBar: AppBarLayout
    private lateinit var mTxtSingleDesc: TextView
    /**
     * True from the moment the indicator picker is launched until the picked list is applied.
     * While it is set, switchPage does nothing, so the page is not reset or refreshed mid round
     * trip.
     */
    private var filterPending = false
    /**
     * Only stored and read here. Callers outside this class decide what it gates.
     */
    private var mListLoadEnabled: Boolean = false
    private val timeFormat = "MM-dd HH:mm:ss"
    /**
     * Lazy because it needs the fragment's context. The adapter reads getExcludedIndexKeys back
     * from this fragment to grey out entries.
     */
    private val pickedIndexAdapter by lazy {
        PickedIndexAdapter(this, context, R.layout.rankings_adapter_item_picked)
    }

    abstract fun getHeaderRes(): Int

    abstract fun getRankTabType(): Int

    /**
     * Called from the picked-list observers, and clears filterPending because the picker result
     * has now arrived. Only in indicator mode (index filter enabled and RankingsTabState off) does
     * it swap the default prompt for the picked chips and reload; in plain mode the change is
     * ignored.
     */
    private fun updateFilterGroups(indexes: List<PickIndexEntry>?) {
        filterPending = false
        if (isIndexFilterEnabled() && !RankingsTabState.enabled) {
            if (!indexes.isNullOrEmpty()) {
                mGroupFilterDefault.visibility = View.GONE
                mGroupFilter.visibility = View.VISIBLE
                pickedIndexAdapter.data = indexes
            } else {
                mGroupFilterDefault.visibility = View.VISIBLE
                mGroupFilter.visibility = View.GONE
            }
            refreshData()
        }
    }

    /**
     * Call this before leaving for a detail page, so that switchPage can later tell whether the
     * list state is unchanged.
     */
    protected fun saveReturnKey() {
        detailReturnTimer.arm(listDetailReturnKey())
    }

    // Identifies the list state; paging keys are left out so that a return from the detail page can be matched.
    private fun listDetailReturnKey(): Any {
        val uid = ProviderHub.getUserinfoProvider().uid
        val rankType = getRankType()
        val tabEnabled = RankingsTabState.enabled
        val realtimeEnabled = QuotesPermission.instance.isRealtimeEnabled()
        val configFlag = SettingSwitch.isNeedShowPreTrade()
        val filterMap = getFilterMap()
        // Sorting makes the string independent of HashMap order. For example, {offset=40, b=2,
        // limit=20, a=1} becomes "{a=1, b=2}", so loading further pages does not change the key.
        val filterParts = filterMap
            .filterKeys { k -> k != "offset" && k != "limit" }
            .toSortedMap()
            .toString()
        // A List compares element by element, so a change of user, market, filter mode, realtime
        // permission, pre-trade setting or filter values makes the key differ.
        return listOf(
            uid,
            rankType,
            tabEnabled,
            realtimeEnabled,
            configFlag,
            filterParts
        )
    }

    /**
     * Entry point when the page becomes visible or hidden. It returns early before the views exist
     * or while a picker round trip is pending.
     */
    fun switchPage(show: Boolean, resumeFromDetail: Boolean = false) {
        if (!::mTabFilter.isInitialized || filterPending) return
        if (show) {
            // Restores only when the caller reports a return from a detail page, the list already
            // has rows, and consumeIfSame matches the armed key with the current one.
            val restored = detailReturnTimer.consumeIfSame(
                resumeFromDetail && adapter.data.isNotEmpty(),
                listDetailReturnKey()
            )
            if (!restored) {
                // The scroll reset and the refresh are skipped together when restored, so the user
                // lands on the same rows they left.
                mRootView.scrollTo(0, 0)
            }
            updateTabsAndFilter()
            updateTabStyles()
            if (!restored) {
                refreshData()
            }
            onStart2()
            Logger.info("DDD", "type=${getRankTabType()},timerStart")
        } else {
            // Hiding lets the armed return key become usable. onFinish2 is the hide counterpart of
            // the onStart2 call made when showing.
            detailReturnTimer.markReady()
            onFinish2()
            Logger.info("DDD", "type=${getRankTabType()},timerStop")
        }
    }

    fun setListLoadEnabled(enabled: Boolean) {
        mListLoadEnabled = enabled
    }

    fun isListLoadEnabled(): Boolean {
        return mListLoadEnabled
    }

    fun refreshData() {
        onRefresh()
    }

    /**
     * Runs on each tick of the PeriodicTask created in onStart2. Subclasses hook into onTimerTick
     * for their own refresh.
     */
    override fun onLoadingTimeout() {
        super.onLoadingTimeout()
        Logger.error("DDD", "timingTick,type=${getRankType()}")
        onTimerTick()
    }

    open fun onTimerTick() {
    }

    /**
     * A loading mode of 0 (see getLoadingMode) means no periodic task. Otherwise the PeriodicTask
     * is created once with getRefreshTimeout (3000 ms) and started only if it reports stopped, so
     * repeated calls do not start it twice.
     */
    override fun onStart2() {
        val loadingMode = getLoadingMode()
        if (loadingMode != 0) {
            if (timeoutHelper == null) {
                timeoutHelper = object : PeriodicTask(getRefreshTimeout()) {
                    override fun execute() {
                        this@BaseRankingsDetailFragment.onLoadingTimeout()
                    }
                }
            }
            val task = timeoutHelper
            if (task != null && task.isStopped()) {
                if (loadingMode == 2) {
                    task.start()
                    return
                }
                task.start()
            }
        }
    }

    /**
     * Replaces rows in place for periodic updates instead of doing a full reload. It acts only
     * when the new data is non-empty, at least pageSize long, and no load-more is running;
     * otherwise the old rows stay. With an empty adapter it falls back to setListData and marks
     * the status view successful.
     */
    override fun replaceVisibleData(data: List<T>?) {
        if (!CollectionUtils2.isEmptyCollection(data) && loadMoreContainer?.isLoading != true && data != null && data.size >= pageSize) {
            val currentData = adapter.data as MutableList<Any?>?
            if (CollectionUtils2.isEmptyCollection(currentData)) {
                setListData(data)
                statusView.success()
                return
            }
            val oldSize = currentData!!.size
            currentData.clear()
            currentData.addAll(data)
            // Example: 30 old rows and 20 new ones removes positions 20 to 29 before the change
            // notification.
            if (oldSize > data.size) {
                adapter.notifyItemRangeRemoved(data.size, oldSize - data.size)
            }
            // Passes "payload" so that view holders which handle payloads can rebind partially.
            adapter.notifyItemRangeChanged(firstVisibleIndex, pageSize + firstVisibleIndex, "payload")
        }
    }

    /**
     * Subclasses return false to turn off indicator filtering. getFilterMap then sends only paging
     * fields, and updateTabsAndFilter leaves the filter tabs untouched.
     */
    protected open fun isIndexFilterEnabled(): Boolean = true

    /**
     * Keys listed here are dropped from requests by fixFilter and shown disabled by
     * PickedIndexAdapter.
     */
    open fun getExcludedIndexKeys(): List<String>? {
        return null
    }

    override fun getLayoutRes(): Int {
        return R.layout.rankings_fragment_detail
    }

    /**
     * Order matters: initTabs binds the filter views that initRVFilter, updateTabStyles and the
     * click handlers use, so those must run after it.
     */
    override fun initViews(parent: View?) {
        super.initViews(parent)
        parent ?: return
        mRootView = parent
        initShareAdapter(parent)
        (recyclerView as HsRecyclerView).setItemHorizontalScrollOptimize(true)
        // With no item animator, the in-place updates from replaceVisibleData are applied without
        // animation.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager?.isItemPrefetchEnabled = false
        parent.findViewById<View>(R.id.icon_edit).onMultiClickWithDefaults {
            // Set before launching, so switchPage ignores the page becoming visible again while
            // the picker is open. The current picked list is passed in as the starting selection.
            filterPending = true
            IndexFilterUI.startActivityForResult(
                this,
                getRankType(),
                INDEX_REQUEST_CODE,
                2,
                mViewModel.getTypeFilterMapByCurType(getRankType()).value as ArrayList<PickIndexEntry>?
            )
        }
        initTabs(parent)
        initAppBar(parent)
        initRVFilter()
        parent.findViewById<View>(R.id.view_add_custom).setOnClickListener(this)
        updateTabStyles()
        // RankingsInfoCallback fills the description texts once the info for this tab type
        // arrives.
        mViewModel.loadRankingsInfo(getRankTabType().toString(), RankingsInfoCallback(parent, this, parent))
    }

    private fun initAppBar(parent: View) {
        mAppBar = parent.findViewById(R.id.app_bar)
        mScrollDesc = parent.findViewById(R.id.view_test)
        mTxtSingleDesc = parent.findViewById(R.id.txt_single_desc)
        if (mAppBar.layoutParams != null) {
            val behavior = AppBarLayout.Behavior()
            // NoDragCallback refuses every drag on the app bar itself, so the bar moves only with
            // the list scroll.
            behavior.setDragCallback(NoDragCallback())
            val params = mAppBar.layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = behavior
        }
        parent.findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, offset ->
                mAppBarOffset = offset
                mAbsAppBarOffset = abs(offset)
                // The show state turns true once the bar has collapsed past a threshold: 40dp
                // while the single-line description is visible, 16dp while it is gone. Example:
                // with the description visible, an offset of -50dp gives 50 ≥ 40, so true, while
                // -30dp gives false. With the description INVISIBLE neither case matches, so the
                // state is false.
                if (!((mTxtSingleDesc.visibility == View.VISIBLE && mAbsAppBarOffset >= 40.dpToPxInt()) || (mTxtSingleDesc.visibility == View.GONE && mAbsAppBarOffset >= 16.dpToPxInt()))) {
                    (parentFragment as? RankingsMainFragment)?.applyShowState(false)
                    return@OnOffsetChangedListener
                }
                (parentFragment as? RankingsMainFragment)?.applyShowState(true)
            }
        )
    }

    private fun initTabs(parent: View) {
        // All three controls toggle the same pair, so view_test and group_desc always end up with
        // opposite visibility.
        parent.findViewById<View>(R.id.iv_single_arrow).setOnClickListener {
            val view = parent.findViewById<View>(R.id.view_test)
            view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            parent.findViewById<Group>(R.id.group_desc).visibility =
                if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        parent.findViewById<View>(R.id.txt_single_desc).setOnClickListener {
            val view = parent.findViewById<View>(R.id.view_test)
            view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            parent.findViewById<Group>(R.id.group_desc).visibility =
                if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        parent.findViewById<View>(R.id.iv_info_arrow_up).setOnClickListener {
            val view = parent.findViewById<View>(R.id.view_test)
            view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            parent.findViewById<Group>(R.id.group_desc).visibility =
                if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        mTabHK = parent.findViewById(R.id.tv_tab_hk)
        mTabUS = parent.findViewById(R.id.tv_tab_us)
        mGroupFilterDefault = parent.findViewById(R.id.group_filter_default)
        mGroupFilter = parent.findViewById(R.id.group_rv_filter)
        mFilterCustom = parent.findViewById(R.id.rv_filter)
        mTabFilterDefalut = parent.findViewById(R.id.tv_filter_detail)
        mTabFilter = parent.findViewById(R.id.tv_filter_custom)
        mIvPickedEnd = parent.findViewById(R.id.iv_pick_end)
        // The first tab is marked selected here, and updateTabStyles later corrects it from
        // stockType.
        mTabHK.isSelected = true
        mTabHK.setOnClickListener(this)
        mTabUS.setOnClickListener(this)
        updateTabsAndFilter()
        mTabFilterDefalut.setOnClickListener(this)
        mTabFilter.setOnClickListener(this)
        val headerRes = getHeaderRes()
        // The subclass header is inflated without attaching and then added to view_list_header.
        // Its hsv_header scroller is handed to initScrollHelper together with the row scroller id
        // hsv_item.
        val headerView = layoutInflater.inflate(headerRes, parent as ViewGroup, false)
        val headerContainer = parent.findViewById<FrameLayout>(R.id.view_list_header)
        headerContainer.addView(headerView)
        val headerFixed = headerView.findViewById<ScrollItemView>(R.id.hsv_header)
        initScrollHelper(R.id.hsv_item, headerFixed)
    }

    /**
     * Uses mGroupFilterDefault, so it must run after initTabs.
     */
    protected fun hideFilterControls(parent: View?) {
        if (parent != null) {
            parent.findViewById<View>(R.id.view_add_custom).visibility = View.GONE
            parent.findViewById<View>(R.id.tv_add_custom).visibility = View.GONE
            parent.findViewById<View>(R.id.tv_filter_detail).visibility = View.GONE
            parent.findViewById<View>(R.id.tv_filter_custom).visibility = View.GONE
            parent.findViewById<View>(R.id.tv_filter_division).visibility = View.GONE
        }
        mGroupFilterDefault.visibility = View.GONE
    }

    private fun initShareAdapter(parent: View) {
        // A separate adapter used only to render rows into the share image; it is never set on a
        // RecyclerView here.
        shareAdapter = object : HeaderFooterAdapter<T>(
            context,
            getItemLayoutRes2()
        ) {
            override fun convert(helper: ItemViewHolder?, item: T?) {
                if (helper != null && item != null) {
                    val imageView = helper.itemView.findViewById<ImageView>(R.id.iv_index)
                    val iconList = QuotesRankingsConstant.indexIconList
                    // Rank icons cycle through indexIconList. With 3 icons, position 4 uses icon
                    // 1.
                    imageView.setImageResource(iconList[helper.position % iconList.size])
                    val itemView = helper.itemView
                    val baseView = itemView?.findViewById<StockBaseInfoView>(R.id.stock_base_info)
                    val tvName = baseView?.findViewById<TextView>(R.id.tv_name)
                    // Share rows always get a bold name at size 16 before the subclass adds its
                    // own binding through convertShareItem.
                    tvName!!.paint.isFakeBoldText = true
                    baseView!!.setNameSize(16)
                    convertShareItem(helper, item, baseView)
                }
            }
        }

        val headerRes = getHeaderLayoutRes()
        if (headerRes != 0) {
            // Inflated with attachToRoot false. fillShareContent adds it to the share layout and
            // recycleShareBitmaps detaches it again, because a view can have only one parent at a
            // time.
            val headerView = layoutInflater.inflate(headerRes, parent as ViewGroup, false)
            if (headerView != null) {
                mShareHeaderView = headerView
                val tvLeft = headerView.findViewById<TextView>(R.id.tvFirstLabel)
                val tvMiddle = headerView.findViewById<TextView>(R.id.tvLastPriceLabel)
                val tvRight = headerView.findViewById<TextView>(R.id.tvGainLabel)
                resetShareHeaderLayout(tvLeft, tvMiddle, tvRight)
            }
        }
    }

    /**
     * Hook called at setup and before each share, so subclasses can relabel or resize the three
     * header columns.
     */
    open fun resetShareHeaderLayout(firstLabel: TextView, nextLabel: TextView, lastLabel: TextView) {
    }

    open fun getHeaderLayoutRes(): Int {
        return R.layout.quotes_rankings_share_header_up
    }

    open fun getItemLayoutRes2(): Int {
        return R.layout.quotes_rankings_item_share_list
    }

    fun initRVFilter() {
        mFilterCustom.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mFilterCustom.adapter = pickedIndexAdapter
    }

    /**
     * The market and filter-mode branches end by refreshing, so the next request carries the new
     * values.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_tab_hk -> {
                // Tapping the market already shown does nothing. 10000 is the value isHkMarket
                // tests for, and 20000 is the value the other tab sets.
                if (mViewModel.stockType == 10000) return
                mViewModel.stockType = 10000
                restartTimer()
                updateTabStyles()
                updateTabsAndFilter()
                refreshData()
            }

            R.id.tv_tab_us -> {
                if (mViewModel.stockType == 20000) return
                mViewModel.stockType = 20000
                restartTimer()
                updateTabStyles()
                updateTabsAndFilter()
                refreshData()
            }

            R.id.tv_filter_detail, R.id.tv_filter_custom -> {
                // Tapping the tab that is already selected is ignored. Otherwise the shared
                // RankingsTabState flag flips, which changes the mode for every page that reads
                // it.
                if (mTabFilterSelected == v!!) return
                RankingsTabState.enabled = !RankingsTabState.enabled
                updateTabsAndFilter()
                refreshData()
            }

            R.id.view_add_custom -> {
                filterPending = true
                IndexFilterUI.startActivityForResult(
                    this,
                    getRankType(),
                    INDEX_REQUEST_CODE,
                    1,
                    mViewModel.getTypeFilterMapByCurType(getRankType()).value as ArrayList<PickIndexEntry>?
                )
            }
        }
    }

    /**
     * onFinish2 runs first. onStart2 then rereads getLoadingMode, which depends on the market just
     * chosen, and starts the task only if it reports stopped.
     */
    fun restartTimer() {
        onFinish2()
        onStart2()
    }

    protected open fun updateTabStyles() {
        mTabHK.isSelected = (mViewModel.stockType == 10000)
        mTabUS.isSelected = (mViewModel.stockType == 20000)
        val tabSelect = if (mViewModel.stockType == 10000) {
            mTabHK
        } else {
            mTabUS
        }
        val tabUnselect = if (mViewModel.stockType == 10000) {
            mTabUS
        } else {
            mTabHK
        }
        tabSelect.setTextFontType(AppConfig.typefaceBold)
        tabUnselect.setTextFontType(AppConfig.typefaceLight)
    }

    /**
     * Decides which filter tab looks selected and which filter row shows. With the flag on, every
     * filter group is hidden. Otherwise a null or empty picked list shows the default prompt, and
     * a non-empty list shows the chips and the end marker.
     */
    private fun updateTabsAndFilter() {
        if (!isIndexFilterEnabled()) return
        val selectedTab = if (RankingsTabState.enabled) mTabFilterDefalut else mTabFilter
        val unselectedTab = if (RankingsTabState.enabled) mTabFilter else mTabFilterDefalut

        selectedTab.isSelected = true
        selectedTab.setTextFontType(AppConfig.typefaceBold)
        unselectedTab.isSelected = false
        unselectedTab.setTextFontType(AppConfig.typefaceLight)
        // Remembered so onClick can ignore taps on the tab that is already active.
        mTabFilterSelected = selectedTab

        if (RankingsTabState.enabled) {
            mGroupFilterDefault.visibility = View.GONE
            mGroupFilter.visibility = View.GONE
            mIvPickedEnd.visibility = View.GONE
            return
        }

        if (mViewModel.getTypeFilterMapByCurType(getRankType()).value == null) {
            mGroupFilterDefault.visibility = View.VISIBLE
            mGroupFilter.visibility = View.GONE
            mIvPickedEnd.visibility = View.GONE
            return
        }
        val list = mViewModel.getTypeFilterMapByCurType(getRankType()).value as ArrayList<PickIndexEntry>?
        if (list != null) {
            if (list.isEmpty()) {
                mGroupFilterDefault.visibility = View.VISIBLE
                mGroupFilter.visibility = View.GONE
                mIvPickedEnd.visibility = View.GONE
                return
            }
            mGroupFilterDefault.visibility = View.GONE
            mGroupFilter.visibility = View.VISIBLE
            pickedIndexAdapter.data = list
            mIvPickedEnd.visibility = View.VISIBLE
        }
    }

    /**
     * filterPending is cleared for any result and set again only when a picked list came back. The
     * picked-list observers then call updateFilterGroups, which clears it. A cancelled picker
     * leaves it false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        filterPending = false
        if (resultCode == Activity.RESULT_OK && requestCode == INDEX_REQUEST_CODE && data != null) {
            val list = data.getParcelableArrayListExtra<PickIndexEntry>("INDEX_PICKED")
            if (list != null) {
                filterPending = true
                mViewModel.updateIndexes(getRankType(), list)
            }
        }
    }

    override fun getLoadMode(): Int {
        return 1
    }

    /**
     * The first market without realtime access returns 0, which keeps onStart2 from starting the
     * periodic task.
     */
    override fun getLoadingMode(): Int {
        if (isHkMarket() && QuotesConfig.instance.isNoRealtime) {
            return 0
        }
        return super.getLoadingMode()
    }

    fun isHkMarket(): Boolean {
        return mViewModel.stockType == 10000
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * Builds the request parameters. In indicator mode with a non-empty picked list, the list
     * minus excluded keys is converted by PickedUtils. limit and offset are always added last and
     * override any same-named keys; for example, pageSize 20 after 40 loaded rows gives limit=20
     * and offset=40.
     */
    protected fun getFilterMap(): MutableMap<String, Any> {
        var currentMap: MutableMap<String, Any> = HashMap()
        if (isIndexFilterEnabled() && !RankingsTabState.enabled) {
            val value = mViewModel.getTypeFilterMapByCurType(getRankType()).value as Collection<PickIndexEntry>?
            if (value != null && !value.isEmpty()) {
                val list = mViewModel.getTypeFilterMapByCurType(getRankType()).value
                currentMap = PickedUtils.toJson(fixFilter(list!! as ArrayList<PickIndexEntry>)).toMutableMap()
            }
        }
        currentMap["limit"] = pageSize
        currentMap["offset"] = loadedCount
        return currentMap
    }

    /**
     * Works on a copy, so the view model's list is untouched. For each excluded key only the last
     * entry with that key is removed, so earlier entries with the same key stay.
     */
    fun fixFilter(list: ArrayList<PickIndexEntry>): ArrayList<PickIndexEntry> {
        val result = ArrayList<PickIndexEntry>()
        result.addAll(list)
        val excludedKeys = getExcludedIndexKeys()
        if (excludedKeys != null) {
            for (key in excludedKeys) {
                val entry = result.lastOrNull { it.key == key }
                if (entry != null) {
                    result.remove(entry)
                }
            }
        }
        return result
    }

    /**
     * Resolves the ARouter postcard to its destination class and starts it for a result from the
     * given fragment, so the result reaches that fragment's onActivityResult.
     */
    fun fragmentNavigation(fragment: Fragment, postcard: Postcard, requestCode: Int) {
        LogisticsCenter.completion(postcard)
        val intent = Intent(fragment.activity, postcard.destination)
        intent.putExtras(postcard.extras)
        fragment.startActivityForResult(intent, requestCode)
    }

    override fun showEmpty3() {
        super.showEmptyMessage(getString(R.string.rankings_list_empty))
    }

    /**
     * The share image holds at most the first 10 rows: 25 rows gives 10, and 4 rows gives 4.
     */
    open fun setShareData(list: List<T>?) {
        list ?: return
        val data: MutableList<T> = ArrayList()
        if (list.size > 10) {
            data.addAll(list.subList(0, 10))
        } else {
            data.addAll(list)
        }
        shareAdapter.data = data
    }

    /**
     * Shows the loading dialog, which recycleShareBitmaps or the no-view path of doShare later
     * dismisses. The trading status is queried with "20000" only for the second market outside the
     * hot search tab; otherwise "10000" is used.
     */
    override fun onShare(title: String) {
        LoadingDialog.show(context)
        val headerView = mShareHeaderView
        if (headerView != null) {
            resetShareHeaderLayout(
                headerView.findViewById(R.id.tvFirstLabel),
                headerView.findViewById(R.id.tvLastPriceLabel),
                headerView.findViewById(R.id.tvGainLabel)
            )
        }
        val type = if (mViewModel.stockType != 10000 && getRankTabType() != RankingsUtils.getHotSearchType()) "20000" else "10000"
        // On both success and failure, TradeStatusCallback passes a time string, falling back to
        // getTradeDayTime.
        loadTradeStatus(type) { result ->
            doShare(title, result)
        }
    }

    private fun loadTradeStatus(type: String, callback: (result: String) -> Unit) {
        ApiFactory.create(RankingsApi::class.java)
            .queryTradeStatus(type)
            .request(TradeStatusCallback(callback, this@BaseRankingsDetailFragment))
    }

    fun getTradeDayTime(): String {
        val currentTimeMillis = System.currentTimeMillis()
        // The US market formats the time with the zone from DateUtil2 and appends a suffix
        // string. Other markets use the device default zone.
        if (mViewModel.stockType == 20000) {
            val timeZone = DateUtil2.getNewYorkTimeZone()
            return DateUtil2.formatMillisWithZone(timeZone, currentTimeMillis, timeFormat) + ResourceUtils.getStringById(R.string.c_time_est)
        }
        return DateUtil2.formatMillis(currentTimeMillis, timeFormat)
    }

    /**
     * Needs the fragment view. Without it, the dialog is dismissed and nothing is shared.
     */
    open fun doShare(title: String, time: String) {
        val rootView = view
        if (rootView == null) {
            LoadingDialog.dismiss()
            return
        }
        setShareData(adapter.data as List<T>?)
        val contentView = rootView.findViewById<View>(R.id.constraintLayout)
        val background = contentView.background
        // The background is swapped to hs_bg only for the snapshot and restored right after, so
        // the screen keeps its own background.
        contentView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_bg))
        val bitmap = ShareBitmapUtils.getBitmapFromView(contentView)
        contentView.background = background
        // formatChinese fills the time into the updated-time string; the !! requires it to return
        // non-null.
        val tradeTime = TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_updated_time), time)!!
        val drawBitmap = ShareBitmapUtils.getBitmapFromView(createShareView(bitmap, title, tradeTime))
        ShareFactory.createTemplateTwo()
            .withContent(drawBitmap)
            .customHeadWrappedInContent()
            .customFootWrappedInContent()
            .withAppShareClickStatisticsContent(AppShareClickStatisticsBean(title))
            .withStartAction {
                // Both bitmaps stay alive until the share's start action runs. That action
                // recycles them, dismisses the loading dialog and detaches the share header.
                recycleShareBitmaps(bitmap, drawBitmap)
            }
            .build()
    }

    /**
     * Detaching the share header lets the next share add it to a newly inflated layout.
     */
    private fun recycleShareBitmaps(bitmapOne: Bitmap, bitmapTwo: Bitmap) {
        val headerView = mShareHeaderView
        if (headerView != null) {
            val parent = headerView.parent
            if (parent is ViewGroup) {
                parent.removeView(headerView)
            }
        }
        LoadingDialog.dismiss()
        bitmapOne.recycle()
        bitmapTwo.recycle()
        recyclerView.visibility = View.VISIBLE
    }

    private fun createShareView(
        shareBitmap: Bitmap, shareName: String, tradeDay: String
    ): View {
        // The share layout gets the share header, the rows and the page snapshot. Its foot view is
        // hidden, and its head gets QR code data created for "COMMON".
        val rootView = LayoutInflater.from(context).inflate(R.layout.quotes_rankings_share_layout, null, false)
        val contentView = rootView.findViewById<LinearLayout>(R.id.linearLayout)
        fillShareContent(contentView!!)
        val imageView = contentView.findViewById<ImageView>(R.id.imageView)
        imageView?.setImageBitmap(shareBitmap)
        rootView.findViewById<ShareCommonHeadView3>(R.id.shareHeaderView).setData(ShareQRCodeHelper.createQRCodeData("COMMON"))
        rootView.findViewById<ShareCommonFootView>(R.id.shareFootView).visibility = View.GONE
        return rootView!!
    }

    override fun getRefreshTimeout(): Long {
        return 3000L
    }

    /**
     * Order in the share layout: the header first, then either an empty-state view or one rendered
     * view per share row.
     */
    private fun fillShareContent(contentView: LinearLayout) {
        val headerView = mShareHeaderView
        if (headerView != null) {
            contentView.addView(headerView)
        }
        val count = shareAdapter.itemCount
        if (count == 0) {
            val mPosition = intArrayOf(0, 0)
            binding.viewListHeader.getLocationOnScreen(mPosition)
            // The empty view runs from the list header's bottom to the screen bottom. Example: a
            // screen height of 2000 px, a header top at y 800 and a header height of 100 give 2000
            // − 800 − 100 = 1100 px.
            val mViewHeight: Int = ScreenUtils.getScreenHeight(context) - mPosition[1]
            val headerHeight: Int = mViewHeight - binding.viewListHeader.height
            val emptyView = LoadingStatusView(context)
            emptyView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight)
            emptyView.empty()
            contentView.addView(emptyView)
            return
        }
        for (i in 0 until count) {
            // Each row gets a new holder created with the list's RecyclerView as parent and bound
            // directly, because shareAdapter is not attached to any list.
            val viewHolder = shareAdapter.onCreateViewHolder(recyclerView, 0)
            (shareAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(viewHolder, i)
            contentView.addView(viewHolder.itemView)
        }

        // Align the first header label with the stock info column of the last row.
        val lastItem = contentView.getChildAt(contentView.childCount - 1)
        val baseView = lastItem?.findViewById<View>(R.id.stock_base_info)
        // Skipped when the row's info view reports a right edge of 0.
        if (baseView != null && baseView.right != 0) {
            val shareHeader = mShareHeaderView
            if (shareHeader != null) {
                val label = shareHeader.findViewById<View>(R.id.tvFirstLabel)
                if (label != null) {
                    val layoutParams = label.layoutParams as ViewGroup.LayoutParams
                    layoutParams.width = baseView.right
                    label.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Sends a view event when stockId is null and a stock-click event otherwise. For a click,
     * Stock_ID and Click_Position are added and From is replaced by RankingsTabState.currentTab.
     * Filter fields from getEventFilterMap are merged in both cases.
     */
    fun postStockEvent(stockId: String?, fromIndex: Int = 0, stockHot: Int = 1) {
        // Indicator_Status is 1 only when filtering is enabled and the shared flag is off.
        val hasIndex = if (!RankingsTabState.enabled && isIndexFilterEnabled()) 1 else 0
        val properties: MutableMap<String, Any?> = mutableMapOf(
            "From" to fromIndex, //入口
            "RankTab_Name" to RankingsUtils.rankStr(getRankTabType()), //榜单列表
            "MarketTab_Name" to if (isHkMarket()) "港股" else "美股",
            "Indicator_Status" to hasIndex//指标筛选状态
        )
        getEventFilterMap()?.let { map -> properties.putAll(map) }
        if (stockId != null) {
            properties["Stock_ID"] = stockId
            properties["Click_Position"] = stockHot
            properties["From"] = RankingsTabState.currentTab
            SensorsTracker.trackEventWithProps("Search_Rankinglist_Details_StockClick", "搜索-榜单内页股票点击", properties)
            Logger.info("DDD", "event stock view$properties")
            return
        }
        SensorsTracker.trackEventWithProps("Search_Rankinglist_Details_View", "搜索-榜单内页股票点击", properties)
        Logger.info("DDD", "event view$properties")
    }

    /**
     * The binding gives fillShareContent access to view_list_header. Each observer acts only while
     * its market is the current one, so a change to the other market's list leaves this page
     * alone.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = QuotesFilterBinding.bind(view)
        mViewModel.mHKPickedList.observe(viewLifecycleOwner) { indexList ->
            if (isHkMarket()) {
                updateFilterGroups(indexList)
            }
        }

        mViewModel.mUSPickedList.observe(viewLifecycleOwner) { indexList ->
            if (getCurrentRankType() == 20000) {
                updateFilterGroups(indexList)
            }
        }
        mViewModel.observePickedIndexes()
    }

    /**
     * Uses the same mode check as getFilterMap. Outside indicator mode, or with no picks, it
     * returns the four screening keys with empty strings, so events carry those keys even when no
     * filter applies.
     */
    fun getEventFilterMap(): Map<String, Any>? {
        if (isIndexFilterEnabled() && !RankingsTabState.enabled) {
            val value = mViewModel.getTypeFilterMapByCurType(getRankType()).value as Collection<PickIndexEntry>?
            if (value != null && !value.isEmpty()) {
                val list = mViewModel.getTypeFilterMapByCurType(getRankType()).value
                return EventPickedUtils.getEventFilterMap(fixFilter(list!! as ArrayList<PickIndexEntry>))
            }
        }
        return mapOf(
            "Screening_Indicator_Range" to "",
            "Screening_Indicator_Quotes" to "",
            "Screening_Indicator_Fundamental" to "",
            "Screening_Indicator_Technical" to ""
        )
    }

    fun getRankType(): Int {
        return mViewModel.stockType
    }

    fun getCurrentRankType(): Int {
        return mViewModel.stockType
    }

    /**
     * If the views do not exist yet, the current tab is captured now and the event is retried once
     * after 500 ms. If the views are still missing then, the event is dropped.
     */
    fun postPendingStockEvent() {
        if (!::mTabFilter.isInitialized) {
            val pendingFrom = RankingsTabState.currentTab
            postMain({
                if (::mTabFilter.isInitialized) {
                    postStockEvent(null, pendingFrom)
                }
            }, 500L)
            return
        }
        postStockEvent(null)
    }

    open fun convertShareItem(helper: ItemViewHolder, item: T, stockInfoView: StockBaseInfoView?) {
    }

    /**
     * True only while the app bar is fully expanded (offset 0 or more), scrollDescOpen holds, and
     * view_test is gone.
     */
    fun isScrollDescHidden(): Boolean {
        if (mAppBarOffset >= 0 && scrollDescOpen) {
            if (mScrollDesc.visibility == View.GONE) {
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        detailReturnTimer.reset()
        super.onDestroyView()
    }

    /**
     * Any refresh drops the armed return key, so a later return through switchPage reloads instead
     * of restoring.
     */
    override fun onRefresh() {
        detailReturnTimer.reset()
        super.onRefresh()
    }

    /**
     * Load-more calls loadData directly rather than going through onRefresh.
     */
    override fun onLoadMore() {
        loadData()
    }

    class NoDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }

    /**
     * Fills the short and full descriptions and the scene title, and hides the title when it is
     * empty. A non-empty sceneList is listed in rv_desc. With no scenes and both texts empty, the
     * description group and the full texts are hidden.
     */
    class RankingsInfoCallback(private val view: View, private val fragment: BaseRankingsDetailFragment<*>, private val view1: View) : QuotesRankingsViewModel.ResultCallback<RankingsInfoBean> {
        override fun onResult(result: RankingsInfoBean) {
            (view.findViewById<View>(R.id.txt_single_desc) as TextView).text = result.rankingDesc
            (view.findViewById<View>(R.id.txt_full_desc) as TextView).text = result.rankingDesc
            (view.findViewById<View>(R.id.txt_full_desc_title) as TextView).text = result.sceneTitle
            if (TextUtils.isEmpty(result.sceneTitle)) {
                (view.findViewById<View>(R.id.txt_full_desc_title) as TextView).visibility = View.GONE
            }
            val recycleView = view.findViewById<RecyclerView>(R.id.rv_desc)
            recycleView.layoutManager = LinearLayoutManager(fragment.context)
            if (result.sceneList != null && result.sceneList!!.isNotEmpty()) {
                recycleView.adapter = RankingsInfoAdapter(fragment.context, result.sceneList, R.layout.rankings_adapter_info_desc)
            } else if (TextUtils.isEmpty(result.rankingDesc) && TextUtils.isEmpty(result.sceneTitle)) {
                view1.findViewById<Group>(R.id.group_desc).visibility = View.GONE
                (view.findViewById<View>(R.id.txt_full_desc) as TextView).visibility = View.GONE
                (view.findViewById<View>(R.id.txt_full_desc_title) as TextView).visibility = View.GONE
            }
        }

        internal class RankingsInfoAdapter(context: Context?, list: List<RankingsInfoItemBean>?, i: Int) : HeaderFooterAdapter<RankingsInfoItemBean>(context, list, i) {
            override fun convert(helper: ItemViewHolder, item: RankingsInfoItemBean) {
                (helper.itemView.findViewById<View>(R.id.txt_title) as TextView).text = item.sceneTitle
                (helper.itemView.findViewById<View>(R.id.txt_desc) as TextView).text = item.sceneContent
            }
        }
    }

    /**
     * Bridges the trade-status request to the share flow. tradingDay is passed on when present;
     * otherwise the locally formatted current time is used.
     */
    class TradeStatusCallback(private val callback: (result: String) -> Unit, private val fragment: BaseRankingsDetailFragment<*>) : ResultObserver<TradeStatusResponse>() {
        override fun onResult(data: TradeStatusResponse) {
            callback(data.tradingDay ?: fragment.getTradeDayTime())
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            callback(fragment.getTradeDayTime())
        }
    }

    /**
     * Chips for the picked indicators. An entry whose key is in getExcludedIndexKeys is shown
     * disabled, matching fixFilter leaving it out of requests. Technical factors show showName and
     * others show name, and the divider is hidden on the last item.
     */
    class PickedIndexAdapter(private val fragment: BaseRankingsDetailFragment<*>, context: Context?, layoutId: Int) : HeaderFooterAdapter<PickIndexEntry>(context, layoutId) {
        override fun convert(helper: ItemViewHolder, item: PickIndexEntry) {
            val excludedKeys = fragment.getExcludedIndexKeys()
            val disable = excludedKeys != null && excludedKeys.indexOf(item.key) >= 0

            helper.itemView.findViewById<TextView>(R.id.txt_title).isEnabled = !disable
            helper.itemView.findViewById<TextView>(R.id.txt_desc).isEnabled = !disable
            helper.itemView.findViewById<TextView>(R.id.txt_title).text = if (item.isTechFactor()) item.showName else item.name
            helper.itemView.findViewById<TextView>(R.id.txt_desc).setText(item.selectOptionShow)
            val lineView = helper.itemView.findViewById<View>(R.id.view_line)
            lineView.visibility = if (helper.position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }
}
