/*
 * Hosts a ViewPager of market tabs whose list comes from the visibleMarketTabs LiveData of
 * MarketTabsViewModel. Before each new list is copied into visibleTabs, the old list is saved in
 * previousTabs, and then the pager adapter is refreshed. getItem tags each page's arguments with
 * its tab type, so getItemPosition can compare old and new indexes and decide whether the pager
 * keeps or rebuilds a page. EventBus delivery runs from onAttach to onDetach: login changes
 * re-query the tabs, and edit notices reorder the cached tab list. A switch view and a dot on the
 * tab of type 8 are refreshed on visibility changes, realtime notices and page selection.
 */
package com.draledor.stock.ui.market.homequotes

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.bus.event.FlagCount
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.quotes.common.exchange.SwitchView
import com.hs.quotes.common.presistent.QuotesSpKeys
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.PlaceholderFragment
import com.draledor.fragment.TabFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.event.MarketTabNotice
import com.draledor.stock.ui.market.homequotes.explore.MarketExploreFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.HsFundTabFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.HsFutureTabFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub

/**
 * 行情市场总页
 */
@Route(path = "/market/marketHomePage")
@Redirect(
    androidType = "/market/marketHomePage",
    redirectType = ["\n            marketHomePage\n            行情市场页\n            {\n                \"marketTabType\": \"\"\n            }\n          androidValue\n            {\n                \"params\": [\n                     {\n                        \"classType\": \"String\",\n                        \"key\": \"marketTabType\",\n                        \"value\": \"#{marketTabType}\"\n                    }\n                ]\n            }\n        "]
)
class MarketTabFragment : TabFragment() {
    /**
     * The list the adapter reads through getPageCount, getItem and getTabText, so it is only
     * replaced right before notifyDataSetChanged.
     */
    private val visibleTabs = mutableListOf<MarketTab>()
    /**
     * A snapshot of visibleTabs taken just before each update, used to find the index each tab
     * type held in the old list.
     */
    private val previousTabs = mutableListOf<MarketTab>()
    private var switchView: SwitchView? = null
    /**
     * Set after the switch view has been checked while the page is visible, and cleared in
     * onInvisible2, so each new visible period checks it once.
     */
    private var switchChecked = false
    private val viewModel: MarketTabsViewModel by viewModels()

    private fun indexOfTabType(tabType: Int): Int =
        visibleTabs.indexOfFirst { it.tabType == tabType }

    override fun onInvisible2() {
        super.onInvisible2()
        switchChecked = false
        EventTracker2.logPageView(activity, "行情市场页")
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!switchChecked) {
            updateSwitchView()
        }
        switchChecked = true
    }

    override fun getPageCount() = visibleTabs.size

    /**
     * Maps a tab type to a page class; unmatched types fall back to MarketFragment. Types 7 and 8
     * use a bare Fragment when their provider is absent, and the type is also passed as
     * stock_type.
     */
    override fun getItem(position: Int): Fragment {
        val tabType = visibleTabs[position].tabType
        val fg = when (tabType) {
            6 -> HsFutureTabFragment::class.java
            3 -> HsFundTabFragment::class.java
            9 -> MarketExploreFragment::class.java
            5 -> router.ProviderHub.getBondFilterFragment()
            7 -> {
                ProviderHub.getQuotesOptionProvider()?.getMarketOptionMainFragment()
                    ?: Fragment::class.java
            }

            8 -> {
                ProviderHub.getQuotesCryptoProvider()?.getMarketCryptoMainFragment()
                    ?: Fragment::class.java
            }

            else -> MarketFragment::class.java
        }
        val arguments = Bundle()
        arguments.putInt("stock_type", tabType)
        return PlaceholderFragment.newInstance(fg, arguments).apply {
            // The type is stored on the placeholder's own arguments after creation, so
            // getItemPosition can read it back; if the placeholder has no arguments, the safe call
            // skips the write.
            this.arguments?.putInt(ARG_RELATED_TAB_TYPE, tabType)
        }
    }

    /**
     * Example: previous types [1,3,8], visible [1,8]. The page tagged 8 moves from 2 to 1 and
     * returns POSITION_NONE, so it is recreated. Type 1 stays at 0 and is kept. Type 3 goes from 1
     * to -1 and is removed. A page with no tag gets -1 twice and counts as unchanged.
     */
    override fun getItemPosition(f: Fragment): Int {
        val tabType = f.arguments?.getInt(ARG_RELATED_TAB_TYPE)
        val oldIndex = previousTabs.indexOfFirst { tabType != null && it.tabType == tabType }
        val newIndex = visibleTabs.indexOfFirst { tabType != null && it.tabType == tabType }
        return if (oldIndex == newIndex) {
            PagerAdapter.POSITION_UNCHANGED
        } else {
            PagerAdapter.POSITION_NONE
        }
    }

    override fun getLayoutRes() = R.layout.qt_market_tab_fragment

    override fun getPageTitle(): String = "行情-市场总页"

    override fun getTabText(position: Int): CharSequence {
        return getString(visibleTabs[position].tabName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so events arrive only while the fragment is
        // attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports the current tab again whenever the fragment is shown after being hidden.
        if (!hidden) {
            reportCurrentTab()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(change: FlagCount) {
        viewModel.refreshTabs()
    }

    /**
     * Runs on a background thread, hence postValue. Each id in the notice is matched to the cached
     * tab whose tabName equals it. Unmatched ids are dropped, the notice order becomes the new
     * order, and with no cached value the result is empty.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMarketTabEdit(marketTab: MarketTabNotice) {
        val tabs = viewModel.marketTabs.value
        val saves = marketTab.tabs.mapNotNull { id ->
            tabs?.firstOrNull { it.tabName == id.toInt() }
        }
        (viewModel.marketTabs as MutableLiveData<ArrayList<MarketTab>>).postValue(
            ArrayList(saves)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.optional_edit).onMultiClick { onEditClick(it) }
        viewModel.visibleMarketTabs.observe(viewLifecycleOwner, ::onVisibleTabsChanged)
        // Keeps up to six pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 6
        // Called after the observer is registered, so the resulting list reaches
        // onVisibleTabsChanged.
        viewModel.refreshTabs()
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 8: crypto tab
                val cryptoIndex = indexOfTabType(8)
                // Selecting the tab of type 8 hides its dot and stores false, so
                // shouldShowCryptoPoint returns false from then on.
                if (position == cryptoIndex) {
                    updateTabPoint(cryptoIndex, false)
                    QuotesSpKeys.put(CRYPTO_POINT_KEY, false)
                }
                reportCurrentTab()
            }
        })
        switchView = view.findViewById<SwitchView>(R.id.switch_view)?.apply {
            setType(SwitchView.BMP)
            setOnCloseListener(object : SwitchView.OnCloseListener {
                override fun onClose() {
                    visibility = View.GONE
                }
            })
            setOnOpenAccountListener {
                ProviderHub.openTradeHome(activity)
            }
            setOnSwitchListener(object : SwitchView.OnSwitchListener {
                override fun onSwitchSuccess(msg: String?) {
                    UiUtil.showDialogWithTitle(activity, msg, ResourceUtils.getStringById(R.string.know))
                }

                override fun onSwitchCancel() {
                    visibility = View.GONE
                    ToastUtil.showShortToast(R.string.option_chang_lev2_success)
                }

                override fun onSwitchFailed(msg: String?) {
                    ToastUtil.showShortText(msg)
                }
            })
        }
        // Every realtime notice re-evaluates whether the switch view stays visible.
        monitorHKRealTime { onRealtimeNotify(it) }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private fun updateSwitchView() {
        // The switch view is shown with the BMP type only when some permission exists and realtime
        // is off; otherwise it is hidden.
        if (PermissionChecker.hasAnyPermission() && QuotesConfig.isNoRealtime) {
            switchView?.setType(SwitchView.BMP)
        } else {
            switchView?.setVisible(false)
        }
    }

    private fun reportCurrentTab() {
        // getOrNull covers a currentItem that lies outside the list, such as before any tabs
        // arrive, and then reports null.
        val tab = visibleTabs.getOrNull(mViewPager.currentItem)
        DetailEventStatistics.trackMarketPageView(tab?.tabType)
    }

    private fun onEditClick(v: View?) {
        // Does nothing when login is still needed. Otherwise it passes the tabName ids of the full
        // marketTabs list, not just the visible tabs.
        if (!LoginStateUtil.needLogin()) {
            MarketStockManagerFragment.start(
                context,
                ArrayList(viewModel.marketTabs.value.orEmpty().map { it.tabName })
            )
        }
    }

    private fun onRealtimeNotify(data: RealtimeNotifyData) {
        updateSwitchView()
    }

    /**
     * Keeps the selected tab type across updates. Example: old [1,3,8] with type 3 selected, new
     * [1,8]: type 3 is gone, so index 0 is chosen. With new [3,1,8] instead, index 0 holds type 3.
     * syncPreviousTabs must run before visibleTabs is overwritten.
     */
    private fun onVisibleTabsChanged(tabs: List<MarketTab>) {
        syncPreviousTabs()
        visibleTabs.clear()
        visibleTabs.addAll(tabs)
        val oldTabTypes = previousTabs.map { it.tabType }
        val newTabTypes = visibleTabs.map { it.tabType }
        if (oldTabTypes != newTabTypes) {
            val previousTabType = previousTabs.getOrNull(mViewPager.currentItem)?.tabType
            val previousIndex = visibleTabs.indexOfFirst { it.tabType == previousTabType }
            // The adapter is notified before currentItem is set, so the pager already knows the
            // new page count.
            mViewPager.adapter?.notifyDataSetChanged()
            mViewPager.currentItem = if (previousIndex >= 0) previousIndex else 0
        } else {
            val previousTab = previousTabs.getOrNull(mViewPager.currentItem)
            if (previousTab != null) {
                val newIndex = visibleTabs.indexOfFirst { it.tabType == previousTab.tabType }
                mViewPager.adapter?.notifyDataSetChanged()
                mViewPager.currentItem = if (newIndex >= 0) newIndex else 0
            } else {
                mViewPager.adapter?.notifyDataSetChanged()
            }
        }
        // An empty previousTabs means no list with entries has been shown before, so the first tab
        // is reported here.
        if (previousTabs.isEmpty()) {
            // 首次收到tab列表时上报当前tab
            reportCurrentTab()
        }
        // The index comes from the new list; when type 8 is absent it is -1, which updateTabPoint
        // ignores.
        updateTabPoint(indexOfTabType(8), shouldShowCryptoPoint())
    }

    private fun syncPreviousTabs() {
        previousTabs.clear()
        previousTabs.addAll(visibleTabs)
    }

    /**
     * Selects a page by tab type; unknown types are ignored.
     */
    fun selectTabByType(type: Int) {
        val index = visibleTabs.indexOfFirst { it.tabType == type }
        if (index >= 0) {
            setCurrentItemSafely(index)
        }
    }

    private fun updateTabPoint(tabIndex: Int, ispoint: Boolean) {
        if (tabIndex >= 0) {
            mTabLayout.getTabAt(tabIndex)?.let { tab ->
                tab.findViewById<ImageView?>(R.id.point_corner)?.run {
                    visibility = if (ispoint) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * The dot shows only while the stored flag is true, which is the default when nothing is
     * stored, and today's yyyyMMdd date is before CLOSE_CRYPTO_TIME; both values are parsed at day
     * precision.
     */
    private fun shouldShowCryptoPoint(): Boolean {
        if (!QuotesSpKeys.getBoolean(CRYPTO_POINT_KEY, true)) return false
        return DateUtil2.isBefore(
            DateUtil2.parseDateSafe(DateUtil2.formatNow("yyyyMMdd"), "yyyyMMdd"),
            DateUtil2.parseDateSafe(CLOSE_CRYPTO_TIME, "yyyyMMdd")
        )
    }

    companion object {
        /**
         * The argument key that links a placeholder page to its tab type for getItemPosition.
         */
        private const val ARG_RELATED_TAB_TYPE = "related_tab_type"
        private const val CLOSE_CRYPTO_TIME = "20250830"
        private const val CRYPTO_POINT_KEY = "qo_crypto_point"
    }
}
