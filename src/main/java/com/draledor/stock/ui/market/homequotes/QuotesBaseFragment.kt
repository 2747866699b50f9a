/*
 * Hosts the quotes home tabs in a ViewPager and rebuilds the tab list whenever the fragment
 * becomes visible or the web layer posts a switch event. The tab titles decide how many pages
 * exist: the watchlist tab is always present, and the trade tab appears only for logged-in users
 * who pass the whitelist check for BIZ_TYPE_65. When that check misses synchronously, a coroutine
 * tied to the view lifecycle waits for the asynchronous check and rebuilds the tabs if it
 * succeeds. EventBus is registered in onViewCreated and unregistered in onDetach. Sticky IntPair
 * events select a parent and child tab once the first visible pass is done.
 */
package com.draledor.stock.ui.market.homequotes

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.annotation.Redirect
import com.dordevo.hs_ads.helper.MarqueeHelper
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.title.HsTitleBar
import com.draledor.controls.viewPager.HsViewPager
import com.draledor.fragment.TabBaseFragment
import com.draledor.fragment.TabFragment
import com.draledor.stock.badge.BadgeHelper
import com.draledor.stock.net.api.ABPlanListApi
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2
import app.api2.WhiteListManager
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import app.log.Logger
import app.startad.StartAdManager
import app.bus.event.FlagCount
import app.bus.event.IntPair
import router.ProviderHub
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils
import util.flag.PermissionRefreshEvent
import web.init.WebNativeEvent
import pager.FragmentInfo
import theme.ThemeUtils
import app.quotes.ThemeMode
import handler.HandlerUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/pathQuote/realTradePage")
@Instrumented
@Redirect(
    androidType = "/pathQuote/realTradePage",
    redirectType = [
        """
            realTradePage
            行情跟单频道
        """],
)
open class QuotesBaseFragment : TabBaseFragment(), NoticeCondition {
    /**
     * Set by getTabTitles when the user is logged in but the synchronous whitelist check missed;
     * onViewCreated reads it to start the check in case the titles were built before a view
     * existed.
     */
    private var needWhiteListCheck = false
    /**
     * Holds at most one running whitelist check; it is cancelled and cleared in onDestroyView.
     */
    private var whiteListCheckJob: Job? = null
    /**
     * Raised by PermissionRefreshEvent and consumed at the next notifyVisible, which reopens the
     * home page.
     */
    private var themeChanged = false
    /**
     * The dark-theme state seen at the last tab rebuild, so refreshTabs posts "refresh_web_view"
     * once per theme change instead of on every rebuild.
     */
    private var cachedSwitchState: Boolean = ThemeMode.isDarkTheme()

    /**
     * True only while the fragment is added, has a view, and the given owner is still the current
     * view lifecycle owner and not destroyed; the identity check rejects an owner captured from an
     * earlier, since-replaced view.
     */
    private fun canRefreshTabs(
        owner: LifecycleOwner? = viewLifecycleOwnerLiveData.value as? LifecycleOwner,
    ): Boolean {
        return isAdded &&
            view != null &&
            owner != null &&
            owner === viewLifecycleOwnerLiveData.value &&
            owner.lifecycle.currentState != Lifecycle.State.DESTROYED
    }

    private fun scheduleMarquee(isFirst: Boolean) {
        // Waits 200 ms on the first visible pass; later passes post with no delay.
        HandlerUtil.postDelayed({ showMarquee(this) }, if (isFirst) 200 else 0)
    }

    private fun showMarquee(quotesBaseFragment: QuotesBaseFragment) {
        quotesBaseFragment.activity?.also {
            // Does nothing when there is no activity, and returns early when getNoticeContainer
            // gives null.
            MarqueeHelper.showMarquee(
                it,
                quotesBaseFragment.getNoticeContainer() ?: return,
                206,
            )
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        EventTracker2.logPageView(activity, "行情页")
    }

    /**
     * Rebuilds the tabs before the marquee, badge and pager checks, so those see the current page
     * set.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        refreshTabs()
        scheduleMarquee(isFirst)

        StartAdManager.preload()

        // 更新红点
        val titleBar = getHsTitleBar()
        BadgeHelper.showBadge(titleBar?.secondIcon())

        // 底部导航行情埋点
        EventTracker2.logContextEvent(activity, "QuotesNavi_Button", "底部导航-行情")

        // 切换主题后重置首页
        if (themeChanged) {
            // Cleared before opening the home page so a later visible pass does not reopen it
            // again.
            themeChanged = false

            ProviderHub.getTempProvider().openTempHome(activity)
        }

        val currentItem = viewPager?.currentItem
        val count = pagerAdapter.count
        Logger.debug("=-=-=-=-=- ", "viewPager?.currentItem = $currentItem || adapter.count = $count")

        // Runs last, after refreshTabs may have changed the page count.
        resetPagerLimit()
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun getFragmentName(position: Int): Class<out Fragment?> {
        return when (position) {
            0 -> {
                ProviderHub.getWatchlistProvider()?.getWatchlistTabFragment() ?: Fragment::class.java
            }
            2 -> {
                MarketTabFragment::class.java
            }
            else -> {
                HomeRealTradesTabH5Fragment::class.java
            }
        }
    }

    override fun getTabTitles(): Array<String> {
        // Reset on every call, so only the latest build decides whether an asynchronous check is
        // still pending.
        needWhiteListCheck = false
        val tabList = mutableListOf<String>()
        tabList.add(getString(R.string.tab_watchlist))
        // The exposure event is tracked each time the titles are built with the trade tab, not
        // once per session.
        if (!LoginStateUtil.isTokenEmpty() && WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_65)) {
            tabList.add(ResourceUtils.getStringById(R.string.quotes_home_tab_trade))
            SensorsTracker.trackEventWithPairs("Copy_Trade_View", "行情频道跟单入口曝光")
        } else if (!LoginStateUtil.isTokenEmpty()) {
            // 已登录：异步校验跟单入口白名单，命中后刷新 Tab（非阻塞）
            needWhiteListCheck = true
            // Returns early when no view exists yet; onViewCreated then starts the check through
            // needWhiteListCheck.
            scheduleTradeWhiteListCheck()
        }
        return tabList.toTypedArray()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(bean: IntPair) {
        // Checks every 500 ms until the first visible pass is done, because selecting a tab
        // earlier would hit an empty pager.
        RetryHandler.retryAfter(
            object : RetryTask {
                override fun condition(): Boolean {
                    return isFirstVisibleDone()
                }

                override fun onFailed() {
                    RetryUtils.retry(this)
                }

                override fun run() {
                    selectTab(bean.first, bean.second)
                }
            },
            500,
        )

        // Removed at once so a later re-registration does not deliver it again; the retry task
        // already holds the pair it needs.
        EventBus.getDefault().removeStickyEvent(bean)
    }

    protected open fun resetPagerLimit() {
        viewPager?.run {
            // Only the logged-out case on page 1 is handled: it returns to the watchlist page and
            // keeps every page alive offscreen. Any other state is left unchanged.
            if (currentItem == 1 && LoginStateUtil.isTokenEmpty()) {
                // 未登录 直接回自选tab
                selectTab5(0)
                setOffscreenPageLimit(pagerAdapter.count)
            }
        }
    }

    override fun initTitleBar(titleBar: HsTitleBar) {
        titleBar.addIconForRight(R.drawable.icon_information_search) { v ->
            ProviderHub.openSearchPage(activity)
            EventTracker2.logEventArgs(
                "HS_Search",
                "搜索按钮点击数",
                arrayOf("from", "行情"),
                arrayOf("version", ABPlanListApi.inPlanList(1, "A")),
            )
            SensorsTracker.trackEventWithProps(
                "Search_Search_Click",
                "搜索-搜索按钮点击",
                mapOf("From" to 1),
            )
        }

        titleBar.addIconForRight(R.drawable.my_user_message_center) { v ->
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.openMessageCenter(activity, "行情")
            }
        }
    }

    open fun selectTab(parentPosition: Int, childPosition: Int) {
        if (viewPager != null) {
            // Indexes child fragments by parent position, which assumes their list order matches
            // the pager order. A parentPosition at or beyond the fragment count is ignored.
            val fragments = childFragmentManager.fragments
            if (fragments.size > parentPosition) {
                viewPager.currentItem = parentPosition

                val fragment = fragments[parentPosition]
                if (fragment is MarketTabFragment) {
                    fragment.selectTabByType(childPosition)
                } else if (fragment is TabFragment) {
                    fragment.setCurrentItemSafely(childPosition)
                }
            }
        }
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    override fun onDestroyView() {
        // Cancelled before super so the check cannot call refreshTabs on a view that is being torn
        // down.
        whiteListCheckJob?.cancel()
        whiteListCheckJob = null
        needWhiteListCheck = false
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the isRegistered-guarded register in onViewCreated, which may run again for
        // each recreated view.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalThemeChanged(changed: PermissionRefreshEvent) {
        themeChanged = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenWebtoNative(busListen: WebNativeEvent?) {
        // h5->native切换
        Logger.debug("==--==--==----", "QuotesBaseFragment onListenWebtoNative")
        // Events that arrive before the first visible pass are dropped, because that pass rebuilds
        // the tabs anyway.
        if (isFirstVisibleDone()) {
            refreshTabs()
            resetPagerLimit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(busLoginChanged: FlagCount?) {
        if (busLoginChanged != null) {
            StartAdManager.preload()
        }
    }

    private fun refreshTabs() {
        if (!canRefreshTabs()) return
        if (null != pagerAdapter) {
            // Rebuilt from scratch, and reading tabTitles runs getTabTitles again, which may
            // schedule a whitelist check.
            pagerItems.clear()
            val titles = tabTitles
            for (i in titles.indices) {
                val tabTitle = titles[i]
                pagerItems.add(
                    FragmentInfo.of(
                        tabTitle,
                        getFragmentName(i),
                        getFragmentArgs(i),
                    ),
                )
            }
            pagerAdapter.notifyDataSetChanged()
            // Rebinds the tab strip so it picks up the new page count and titles.
            tabLayout.setViewPager(viewPager)

            if (cachedSwitchState != ThemeMode.isDarkTheme()) {
                cachedSwitchState = ThemeMode.isDarkTheme()
                EventBus.getDefault().post("refresh_web_view")
            }
        }
    }

    private fun scheduleTradeWhiteListCheck() {
        // The job is launched in the view's lifecycleScope, so it is cancelled when that view is
        // destroyed.
        val owner = viewLifecycleOwnerLiveData.value as? LifecycleOwner ?: return
        if (!canRefreshTabs(owner)) return
        // Also stops re-entry: when the job itself calls refreshTabs and the synchronous check
        // still misses, this job is still active, so no nested check starts.
        if (whiteListCheckJob?.isActive == true) return
        whiteListCheckJob =
            owner.lifecycleScope.launch {
                // Re-checked because the coroutine can start after the view state has changed.
                if (!canRefreshTabs(owner) || LoginStateUtil.isTokenEmpty()) return@launch
                val checked = CompletableDeferred<Boolean>()
                // Turns the callback into a suspension point. If the callback never fires, the
                // coroutine stays suspended until the lifecycle scope cancels it.
                WhiteListManager.checkBiz65 { value -> checked.complete(value) }
                val whiteListed = checked.await()
                if (!whiteListed) return@launch
                // Lets pending main-thread work run before the view state is checked once more.
                yield()
                if (!canRefreshTabs(owner)) return@launch
                refreshTabs()
            }
    }

    override fun onResume() {
        super.onResume()
        // 注册全局切换主题
        ThemeUtils.applyTheme(activity, true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.adjustForStatusBar(view)
        viewPager.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // 顶部tab埋点
                    EventTracker2.logEventArgs(
                        "HQ_topNavi_tab",
                        "行情-顶部导航tab点击",
                        arrayOf("positionName_var", if (position == 0) "自选" else "市场"),
                    )
                    (viewPager as HsViewPager).setPagingEnable(position != 1)
                    if (position == 2) SensorsTracker.trackEventWithPairs("Copy_Trade_Click", "行情频道跟单入口点击")
                }
            },
        )
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Covers getTabTitles calls that happened while no view lifecycle owner existed.
        if (needWhiteListCheck) scheduleTradeWhiteListCheck()
    }

    override fun parseArgs(
        context: Context?,
        args: Bundle,
    ): Boolean {
        // 字体大小
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    companion object
}
