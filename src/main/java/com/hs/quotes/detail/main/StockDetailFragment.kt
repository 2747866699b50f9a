/*
 * Shows a stock's detail tabs in a ViewPager, driven by the channel list and selected channel that
 * an activity-scoped StockDetailViewModel publishes. The fragment observes both LiveData values,
 * copies the channels, and applies them to the pager and tab strip. While the pager is dragging or
 * settling, new lists, selections and queued Runnables are held and only applied once the scroll
 * state returns to idle. The adapter wraps each channel's tab class in a PlaceholderFragment,
 * picking the class from the channel name and the resolved data type. It compares a snapshot of
 * the previous list with the current one to decide which pages to recreate. When the login state
 * differs between two visibility callbacks, the channel config is reloaded.
 */
package com.hs.quotes.detail.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.bus.event.EmptyMarker
import app.log.Logger
import base.presenter.Presenter
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.R
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.config.tabKeyToRawLabel
import com.hs.quotes.detail.config.rawLabelToTabKey
import com.hs.quotes.detail.main.bean.StockDetailChannel
import com.hs.quotes.detail.main.vm.StockDetailViewModel
import com.hs.quotes.detail.tab.AnalysisTabFragment
import com.hs.quotes.detail.tab.CompanyTabFragment
import com.hs.quotes.detail.tab.ComponentEtfTabFragment
import com.hs.quotes.detail.tab.IndexQuoteTabFragment
import com.hs.quotes.detail.tab.OptionTabFragment
import com.hs.quotes.detail.tab.SimpleQuoteTabFragment
import com.hs.quotes.detail.tab.StockETFsTabFragment
import com.hs.quotes.detail.tab.StockQuoteTabFragment
import com.hs.quotes.detail.tab.WarrantTabFragment
import com.hs.quotes.detail.tab.company.CryptoCompanyFragment
import com.hs.quotes.detail.tab.company.ETFCompanyFragment
import com.hs.quotes.detail.util.DetailUtil
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.TypeUtil
import com.draledor.fragment.LazyFragment
import com.draledor.fragment.PlaceholderFragment
import com.draledor.base.view.IView
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.fragment.consult.ContractSpecsFragment
import com.draledor.stock.ui.market.fragment.consult.finance.FinancialFragment
import com.draledor.stock.ui.market.optionchain.DetailPagerIdleScheduler
import com.draledor.stock.ui.market.util.HiddenUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub

class StockDetailFragment : DetailTelleRaFragment(), DetailPagerIdleScheduler {

    /**
     * Scoped to the activity, so other fragments of the same activity see the same channels and
     * selection.
     */
    private val viewModelLazy = activityViewModels<StockDetailViewModel>()
    private val viewModel: StockDetailViewModel get() = viewModelLazy.value
    private lateinit var tabShadow: View
    private lateinit var btnEdit: View
    /**
     * Nullable because it is looked up by id and may be absent; setTabBarVisible hides it 1.5
     * seconds after every tab-bar visibility change.
     */
    private var maskView: View? = null
    /**
     * Login state seen at the last notifyVisible, used to detect a login or logout that happened
     * while the page was hidden.
     */
    private var loggedIn = false

    /**
     * channels is the list the adapter reads; displayedChannels is the list as it was before the
     * latest update, which getItemPosition compares against.
     */
    private val channels = mutableListOf<StockDetailChannel>()
    private val displayedChannels = mutableListOf<StockDetailChannel>()

    /**
     * Must run before channels is replaced; afterwards the snapshot and the live list can differ.
     */
    private fun copyChannels() {
        displayedChannels.clear()
        displayedChannels.addAll(channels)
    }

    /**
     * pageIdle is false from drag start until the pager settles; the three fields below hold work
     * deferred during that time.
     */
    private var pageIdle = true
    private var pendingChannels: List<StockDetailChannel>? = null
    private var pendingSelection = false
    private val pendingActions = mutableListOf<Runnable>()

    val tabs = mutableListOf<Int>()

    override fun onInvisible2() {
        super.onInvisible2()
        fragmentVM.onPageHidden()
    }

    /**
     * The first show only records the login state, while later shows reload channels when it has
     * flipped; the pending flag is cleared on every show.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        fragmentVM.onPageShown(isFirst)
        val isLogin = !LoginStateUtil.isTokenEmpty()
        if (isFirst) {
            loggedIn = isLogin
        } else if (loggedIn != isLogin) {
            loggedIn = isLogin
            applyLoginState(isLogin)
        }
        viewModel.setPending(false)
    }

    private fun applyLoginState(isLogin: Boolean) {
        // Options are treated specially only when the user has just logged in and the view model
        // is marked pending.
        val clearOption = isLogin && viewModel.isPending()

        if (clearOption) {
            // Blanking the name also changes the same object in displayedChannels, which holds the
            // same references. After the next update, the option page's old index becomes -1 and
            // no longer matches its new one, so getItemPosition returns POSITION_NONE and that
            // page is rebuilt.
            channels.find { it.name == TabHandler.OPTION && it.show == 1 }?.name = ""
        }

        viewModel.loadChannelConfig(isLogin)
        viewModel.loadChannels(resolveDataType())

        if (clearOption) {
            // Reads whatever list viewModel.channels holds right after the two load calls. If a
            // visible option channel is there, the second-level tab "5" is passed through the
            // arguments and options are selected.
            viewModel.channels.value?.find { it.name == TabHandler.OPTION && it.show == 1 }?.let { optionChannel ->
                arguments?.putString("TAB_SECOND", "5")
                viewModel.selected.value = optionChannel
            }
        }
    }

    private fun setBottomLayoutVisible(visible: Boolean) {
        bottomLayout.setVisible(visible)
        // For stock-like types, the pager's bottom margin is forced to 0 whether or not the bottom
        // layout is shown.
        if (TypeUtil.isStockLike(getDataType())) {
            val params = mViewPager.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = 0
            mViewPager.layoutParams = params
        }
    }

    /**
     * Mutates the selected channel object in place instead of posting a new value, so the selected
     * observer, and with it selectChannel, does not fire again.
     */
    private fun syncSelectedChannel(realPos: Int) {
        val chn = channels.getOrNull(realPos) ?: return
        viewModel.selected.value?.name = chn.name
        viewModel.selected.value?.show = chn.show
        setBottomLayoutVisible(DetailUtil.showBottomLayout(chn.name))
    }

    private fun selectChannel(chn: StockDetailChannel?) {
        // Looks the channel up through equals; no match or a null selection gives -1, which leaves
        // the pager where it is.
        val index = channels.indexOf(chn)
        if (index != -1 && index != mViewPager.currentItem) {
            mViewPager.setCurrentItem(index, false)
        }
    }

    private fun setTabBarVisible(visible: Boolean) {
        // The strip, its shadow and the edit button toggle together; callers pass false for a null
        // list or for a list with one channel or none.
        smartTabLayout.setVisible(visible)
        tabShadow.setVisible(visible)
        btnEdit.setVisible(visible)

        smartTabLayout.postDelayed({
            maskView?.visibility = View.GONE
        }, 1500L)
    }

    private fun observeViewModel() {
        viewModel.selected.observe(viewLifecycleOwner) { chn ->
            if (pageIdle) {
                selectChannel(chn)
            } else {
                pendingSelection = true
            }
        }

        viewModel.channels.observe(viewLifecycleOwner) { list ->
            if (list == null) {
                setTabBarVisible(false)
                return@observe
            }

            // Each channel is copied so that in-place edits here, such as blanking the option
            // name, do not reach the objects the view model holds.
            val copyList = list.map { it.copy() }
            if (pageIdle) {
                updateChannels(copyList)
            } else {
                pendingChannels = copyList
            }
        }
    }

    /**
     * The order matters: snapshot first, then replace, then notifyDataSetChanged, so that
     * getItemPosition can compare the old and new index of each page's channel.
     */
    private fun updateChannels(list: List<StockDetailChannel>) {
        setTabBarVisible(list.size > 1)
        copyChannels()
        channels.clear()
        channels.addAll(list)
        mViewPager.adapter?.notifyDataSetChanged()

        selectChannel(viewModel.selected.value)

        // Posted so that reminder, stock info and red-point updates run after the pager has
        // handled the data change.
        mViewPager.post {
            applyRemind()
        }

        // The bottom bar's warrant and option entries follow whether a visible channel of that
        // kind exists.
        val hasOption = list.any { it.name == TabHandler.OPTION && it.show == 1 }
        val hasWarrant = list.any { it.name == TabHandler.WARRANT && it.show == 1 }

        fragmentVM.bottomTurbo.value = hasWarrant
        fragmentVM.bottomOption.value = hasOption
    }

    private fun applyRemind() {
        val value = globalVM.remindBean.value
        if (value != null) {
            setRemind(value)
        }

        fetchStockInfo()
        showAnalysisRedPoint()
    }

    /**
     * Called each time views are initialised, so a fragment whose view is rebuilt does not keep a
     * non-idle flag or stale deferred data from its previous view.
     */
    private fun resetState() {
        pageIdle = true
        pendingChannels = null
        pendingSelection = false
    }

    private fun registerPermissionListeners() {
        // Only the Lv2 grab/offline types and the US all/basic types reload the notice ad; other
        // permission changes are ignored.
        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { permissionType, _ ->
            if (permissionType == PermissionType.GrabLv2PermissionType || permissionType == PermissionType.OfflineLv2PermissionType) {
                loadNoticeAd()
            } else if (permissionType == PermissionType.CurrentUsAll || permissionType == PermissionType.CurrentUsBasic) {
                loadNoticeAd()
            }
        }
        monitorCryptoQuotesPermission {
            showCryptoPermissionExpired()
        }
    }

    /**
     * Returns the first visible channel whose name starts with the given prefix; the index counts
     * every entry of channels, shown or not.
     */
    override fun getPositionByChannelName(name: String): Int? {
        channels.forEachIndexed { index, chn ->
            if (chn.name.startsWith(name) && chn.show == 1) {
                return index
            }
        }
        return null
    }

    override fun onViewsInitialized() {
        super.onViewsInitialized()
        resetState()
        // Observers and the adapter are set up only when isInitFlag() holds; resetState runs
        // regardless.
        if (isInitFlag()) {
            observeViewModel()
            setupViewPager()
        }
    }

    private fun setupViewPager() {
        val dataType = resolveDataType()
        // TAB_ONE is passed so the view model can choose the initial channel while building the
        // list.
        viewModel.loadChannels(dataType, initArgs.getString("TAB_ONE"))
        mViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Only channels with show == 1 count as pages.
            override fun getCount(): Int = channels.count { it.show == 1 }

            override fun getItem(position: Int): Fragment {
                val channelId = channels[position].name
                val fResolveDataType = resolveDataType()
                val fragmentClass = resolveTabClass(fResolveDataType, channelId)
                // Records which position each tab class landed on, keyed by simple class name, or
                // by an empty string when no class resolved.
                tabIndexMap.put(fragmentClass?.simpleName?: "", position)

                Logger.debug("StockDetailFragment_LOG", "getItem: $position - $channelId - ${channels.size}")
                // The flag is written into the shared initArgs before the placeholder is created.
                // The channel id and pull-to-refresh flag are then set on the placeholder's own
                // arguments, where getItemPosition and setOptionAnalyticsSource read them.
                initArgs.putBoolean("quote_plan_b", true)
                val fragment = PlaceholderFragment.newInstance(fragmentClass, initArgs)
                fragment.arguments?.apply {
                    putString("detail_channel_id", channelId)
                    putBoolean("ptr_enable", true)
                }

                return fragment
            }

            /**
             * 记录当前对象 [item] 对应的 channelName 是否有发生变化
             */
            override fun getItemPosition(item: Any): Int {
                val channelName = (item as Fragment).arguments?.getString("detail_channel_id")

                // Example: old [QUOTE, NEWS, OPTION], new [QUOTE, OPTION, NEWS]. The NEWS page
                // moves from 1 to 2 and gets POSITION_NONE, while QUOTE stays at 0 and is kept.
                val displayedChannelsCurrentIndex = displayedChannels.indexOfFirst { channel -> channel.name == channelName }
                val currentChannels = channels.indexOfFirst { channel -> channel.name == channelName }
                val isFrChannelsChanged = displayedChannelsCurrentIndex != currentChannels

                return if (isFrChannelsChanged) POSITION_NONE else POSITION_UNCHANGED
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Falls back to the raw channel name when no display name is mapped.
                return channels[position].name.tabKeyToDisplayName() ?: channels[position].name
            }
        }

        val position1st = initArgs.getString("TAB_ONE")
        // First attempt at the requested tab, which works only if channels is already filled at
        // this point.
        if (!position1st.isNullOrEmpty()) {
            val index = getPositionByChannelName(position1st)
            if (index != null) {
                mViewPager.setCurrentItem(index, false)
            }
        }

        smartTabLayout.setViewPagerSmoothScroll(true)
        smartTabLayout.setViewPager(mViewPager)
        // Offscreen limit is the number of tabs configured for the data type, or 3 when that type
        // has no entry.
        val offsetLimit = TabHandler.STOCK_DETAIL_TAB_CONFIG_MAP[dataType]?.size ?: 3
        mViewPager.offscreenPageLimit = offsetLimit
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                var realPos = position
                Logger.debug("StockDetailFragment", "onPageSelected: $realPos")
                // A hidden channel at the selected position moves the selection one step back,
                // never below 0.
                if (channels[realPos].show == 0) realPos = maxOf(0, realPos - 1)
                clearTabRedPoint(realPos)
                // Posted so the selection sync runs after the pager has finished handling the page
                // change.
                bottomLayout.post {
                    syncSelectedChannel(realPos)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // When idle, deferred channel data is flushed before queued actions, so those
                // actions see the updated pages.
                pageIdle = state == ViewPager.SCROLL_STATE_IDLE
                if (!pageIdle) return
                flushPendingChannels()
                flushPendingActions()
            }
        })

        smartTabLayout.setOnTabClickListener {
            val channel = channels[it].name
            if (channel == TabHandler.OPTION) {
                // The option source is "detail top" unless the click came from the bottom bar, in
                // which case it is "detail bottom".
                setOptionAnalyticsSource(
                    com.dordevo.quotes.R.string.qt_analytics_source_detail_top.takeIf { !isClickFromBottomBar() }
                        ?: com.dordevo.quotes.R.string.qt_analytics_source_detail_bottom
                )
            }

            DetailEventStatistics.trackNavigationBarClick(
                stockBaseInfo,
                channels[it].name.tabKeyToDisplayName(),
                2
            )
            StockDetailTracker.reportStockModuleClick(stockBaseInfo, "中部tab位", channels[it].name.tabKeyToDisplayName())
        }


        // 在viewPager初始化完成后，再次确保选中tab
        val position1stSecondary = initArgs.getString("TAB_ONE")
        if (!position1stSecondary.isNullOrEmpty()) {
            // Second attempt: sets the selection straight from the view model's list, then retries
            // the pager index after layout in the post below.
            val channelList = viewModel.channels.value
            if (channelList != null) {
                val channel = channelList.find { it.name.startsWith(position1stSecondary) && it.show == 1 }
                if (channel != null) {
                    viewModel.selected.value = channel
                }
            }

            // 使用post延迟执行
            mViewPager.post {
                val index = getPositionByChannelName(position1stSecondary)
                if (index != null) {
                    mViewPager.setCurrentItem(index, false)
                }
            }
        }
    }

    private fun resolveDataType(): Int {
        var type = getDataType()
        // Every futures data type collapses to 100, which resolveTabClass uses to pick
        // futures-specific tabs.
        if (FutureDataTypeUtil.isFutureDataType(type)) {
            type = 100
        }
        return type
    }

    private fun resolveTabClass(dataType: Int, name: String): Class<out Fragment>? {
        // Example: COMPANY with dataType 10002 or 20002 gives ETFCompanyFragment, and with 100
        // gives ContractSpecsFragment. The key "10005" always maps to StockQuoteTabFragment, and
        // any unknown name falls back to the quote class for the type.
        return when (name) {
            TabHandler.QUOTE -> {
                if (dataType == 100) {
                    StockQuoteTabFragment::class.java
                } else {
                    resolveQuoteClass(dataType)
                }
            }
            TabHandler.NEWS -> DetailUtil.getInformationClass(dataType)
            TabHandler.DISCUSS -> ProviderHub.getCommunityFragmentClass()
            TabHandler.ANALYSIS -> AnalysisTabFragment::class.java
            TabHandler.COMPANY -> {
                if (dataType == 100) {
                    ContractSpecsFragment::class.java
                } else if (dataType == 10002 || dataType == 20002) ETFCompanyFragment::class.java
                else if (MarketTypeChecker.isCrypto(dataType.toString())) {
                    CryptoCompanyFragment::class.java
                } else {
                    CompanyTabFragment::class.java
                }
            }
            TabHandler.FINANCIAL -> FinancialFragment::class.java
            TabHandler.WARRANT -> WarrantTabFragment::class.java
            TabHandler.ETFs -> StockETFsTabFragment::class.java
            TabHandler.ETF -> ProviderHub.getEtfProvider().loadIndexETFFragment()
            TabHandler.COMPONENT -> ComponentEtfTabFragment::class.java
            TabHandler.OPTION -> OptionTabFragment::class.java
            "10005" -> StockQuoteTabFragment::class.java
            else -> resolveQuoteClass(dataType)
        }
    }

    private fun resolveQuoteClass(dataType: Int): Class<out Fragment> {
        // Secondary stock types use the index quote page; others depend on getHqType(), where "0"
        // gives the full quote page and anything else the simple one.
        return if (TypeUtil.isSecondaryStockType(dataType)) {
            IndexQuoteTabFragment::class.java
        } else {
            getQuoteTabClass()
        }
    }

    private fun getQuoteTabClass(): Class<out Fragment> {
        return if (getHqType() == "0") StockQuoteTabFragment::class.java else SimpleQuoteTabFragment::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabShadow = view.findViewById(R.id.tab_shadow)
        btnEdit = view.findViewById(R.id.btn_edit)
        btnEdit.visibility = View.VISIBLE
        // The editor opens only when no login is needed, and it receives this fragment's initArgs
        // bundle as its arguments.
        btnEdit.onMultiClick {
            if (!LoginStateUtil.needLogin()) {
                EditChannelDialog().apply {
                    arguments = this@StockDetailFragment.initArgs
                }.show(childFragmentManager, "DetailChannelEditor")
            }
        }
        maskView = view.findViewById(R.id.view_mask)
        registerPermissionListeners()
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        val result = super.parseArgs(context, args)
        // Requested after super.parseArgs has run, using stockBaseInfo.
        viewModel.requestETFs(stockBaseInfo)
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreEventBus(bean: EmptyMarker) {
        // Acts only when the gray state of stockCode differs from the stored hidden state; it then
        // reloads the notice ad and stores the new state.
        val isGray = HiddenUtil.isGray(stockCode)
        if (isStockHidden() != isGray) {
            loadNoticeAd()
            setStockHidden(isGray)
        }
    }

    override fun runWhenDetailPagerIdle(action: Runnable) {
        // Idle at call time still posts the action, and it re-checks on run because a drag may
        // have started in between. Without a view, or when not idle, the action waits for the next
        // idle state.
        if (pageIdle) {
            (view ?: run {
                pendingActions.add(action)
                return
            }).post {
                if (pageIdle) {
                    action.run()
                } else {
                    pendingActions.add(action)
                }
            }
        } else {
            pendingActions.add(action)
        }
    }

    private fun flushPendingChannels() {
        if (!pageIdle) return

        // A pending list takes precedence: updateChannels already reselects viewModel.selected, so
        // a pending selection flag is dropped with it.
        val pending = pendingChannels
        pendingChannels = null
        if (pending != null) {
            pendingSelection = false
            updateChannels(pending)
            return
        }

        if (pendingSelection) {
            pendingSelection = false
            selectChannel(viewModel.selected.value)
        }
    }

    private fun flushPendingActions() {
        if (!pageIdle || pendingActions.isEmpty()) return

        // The queue is copied and cleared before running, so an action that queues more work adds
        // it to a fresh queue instead of changing the list being iterated.
        val actions = pendingActions.toList()
        pendingActions.clear()
        actions.forEach { action -> action.run() }
    }

    /**
     * 设置期权相关事件的来源标识
     *
     * @param sourceResId 来源的字符串资源ID
     *
     * 作用：
     * 1. 更新当前Fragment的参数，记录事件来源
     * 2. 遍历所有期权相关的子Fragment并更新它们的参数
     * 3. 调用OptionTabFragment的setAnalyticsSource方法，传递数据分析来源
     * 4. 确保所有期权相关的子Fragment都能获取到正确的事件来源信息
     */
    private fun setOptionAnalyticsSource(sourceResId: Int) {
        initArgs.putInt("option_analytics_from", sourceResId)
        // Pages are matched by their detail_channel_id argument; OptionTabFragment instances are
        // then searched one level deeper, in each matched page's own child fragment manager.
        childFragmentManager.fragments.filter { it.arguments?.getString("detail_channel_id") == TabHandler.OPTION }.forEach { cls ->
            cls.arguments?.putInt("option_analytics_from", sourceResId)
            cls.childFragmentManager.fragments.filterIsInstance<OptionTabFragment>().forEach {
                (it).setAnalyticsSource(sourceResId)
            }
        }
    }

    companion object
}
