/*
 * Builds the trade screen's bottom tabs for one market type and keeps a SmartTabLayout2 and a
 * ViewPager2 in step, so tab titles and pages share the same index order. setParams is the entry
 * point. It rebuilds the tab configs with buildTabParams and creates one fragment per config. It
 * connects CountListenable children back to tabCountVM, resets the tab labels to placeholders and
 * queries the counts. Count text comes back through tabCountVM's tabAppendTextLD, is filtered by
 * exchange type and is formatted into the matching tab title; a lifecycle observer on the host
 * queries the counts again on every resume after the first.
 */
package com.dordevo.trade.placeorder.main.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.account.crypto.fragment.CryptoPositionsListFragment
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.condorder.mycond.ui.CondOrderListFragment
import com.dordevo.trade.futures.ui.FuturesPositionsFragment
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderlist.ui.OrderListFragment
import com.dordevo.trade.positions.account.ui.PositionsListFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.createVM
import com.draledor.stock.ui.widget.SkinSmartTabLayout2
import com.ogaclejapan.smarttablayout.SmartTabLayout2
import router.ProviderHub
import stock2.Market2

/**
 * 交易下单界面的ViewPager辅助类。
 *
 * @property transBuyFragment 交易下单 Fragment 的实例，作为 ViewPager 适配器的宿主。
 * @property tabLayout 用于显示 Tab 的布局。
 * @property viewPager 用于显示 Fragment 的 ViewPager2。
 */
class TransBuyViewPagerHelper(
    val transBuyFragment: Fragment,
    val tabLayout: SkinSmartTabLayout2,
    val viewPager: ViewPager2
) {
    /**
     * The host's first onResume is skipped, because setParams already queries the counts when the
     * tabs are built.
     */
    private var initialResumeDone = false

    /**
     * The same instance as transBuyFragment; it is the lifecycle owner for the LiveData and resume
     * observers and the scope the view models are created in.
     */
    private val currentFragment: Fragment = transBuyFragment

    /**
     * 当前的股票交易类型。
     */
    var stockType: Market2 = DataTypeStrategy.getDefaultStrategy()

    private val tabCountVM = currentFragment.createVM(TabCountVM::class.java)

    private val paramsChangedVM = currentFragment.createVM(ParamsChangedVM::class.java)


    /**
     * 保存当前模式下的tab配置。
     */
    private val tabParams = mutableListOf<TabViewPagerHelper.Params>()

    /**
     * Holds one fragment per entry of tabParams, in the same order. The adapter reads this list
     * directly, so it must only be replaced together with notifyDataSetChanged, as setParams does.
     */
    private val fragments = mutableListOf<Fragment>()

    private val pagerAdapter: MyPagerAdapter

    init {
        // Each update is a pair of (exchange type, (tab key, text)); onTabAppendTextChanged
        // ignores updates for any exchange other than the current one.
        tabCountVM.tabAppendTextLD.observe(currentFragment) {
            onTabAppendTextChanged(it)
        }

        // 首次 resume 时跳过，之后每次 resume 时刷新数量
        currentFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (!initialResumeDone) {
                    initialResumeDone = true
                    return
                }
                // Before the first setParams call there are no tabs to fill, so no query is sent.
                if (tabParams.isNotEmpty()) {
                    refreshTabCounts()
                }
            }
        })

        // The adapter is attached with an empty fragments list, so the pager shows nothing until
        // setParams runs.
        pagerAdapter = MyPagerAdapter(transBuyFragment)
        viewPager.adapter = pagerAdapter
    }

    private fun onTabAppendTextChanged(it: Pair<String?, Pair<Int, String>>) {
        if (it.first == stockType.getExchangeType(""))
            setTabAppendText(it.second.first, it.second.second)
    }

    private fun applyTabAppend(
        tabParams: List<TabViewPagerHelper.Params>?,
        tabLayout: SmartTabLayout2,
        tabKey: Int,
        append: String?,
        @IdRes tabTextViewId: Int
    ) {
        // Matches by key, not position. The index found is also the tab's index in tabLayout,
        // because setTabs receives the titles in tabParams order. Only the first match is updated,
        // and a key with no tab, such as 1 outside futures, changes nothing.
        tabParams?.forEachIndexed { index, params ->
            if (tabKey == params.key) {
                // The tab title is used as a format string and append fills it, so the same
                // resource can show "--", "-/-" or a real count.
                val text = String.format(params.title, append)
                TabViewPagerHelper.setTabText(tabLayout, index, text, tabTextViewId)
                return
            }
        }
    }

    /**
     * Java callers can omit tabTextViewId, which then defaults to tv_tabItem.
     */
    @JvmOverloads
    fun setTabAppendText(
        tabKey: Int,
        append: String?,
        @IdRes tabTextViewId: Int = R.ViewIds.tv_tabItem
    ) {
        applyTabAppend(tabParams, tabLayout, tabKey, append, tabTextViewId)
    }

    /**
     * The positions tab always comes first and the orders tab second; a conditional-orders tab is
     * added only outside crypto. Futures positions use key 1 and other positions key 0, so futures
     * gives keys [1, 3, 4], crypto [0, 3] and other markets [0, 3, 4]. The gray-scale check
     * chooses between a positions fragment from the trade container provider and the local
     * positions fragment class.
     */
    private fun buildTabParams(): List<TabViewPagerHelper.Params> {
        val list = mutableListOf<TabViewPagerHelper.Params>()
        // The orders tab, and the non-gray positions tabs for crypto and stocks, apply !! to this
        // value, so a null exchange type throws there.
        val exchangeType = stockType.getExchangeType("")
        // 持仓 tab
        if (stockType.isFutures()) {
            list.add(
                if (GrayScaleManager.instance.checkGrayScale("107")) {
                    TabViewPagerHelper.Params(
                        1,
                        ResourceUtils.getString(R.string.ts_tab_positions_count),
                        ProviderHub.getTradeContainerProvider().futurePositionsFragment
                    )
                } else {
                    TabViewPagerHelper.Params(
                        1,
                        ResourceUtils.getString(R.string.ts_tab_positions_count),
                        FuturesPositionsFragment::class.java,
                        bundleOf("argsPageTag" to 1)
                    )
                }
            )
        } else if (stockType.isCrypto()) {
            list.add(
                if (GrayScaleManager.instance.checkGrayScale("107")) {
                    TabViewPagerHelper.Params(
                        0,
                        ResourceUtils.getString(R.string.ts_tab_positions_count),
                        ProviderHub.getTradeContainerProvider().cryptoPositionsFragment
                    )
                } else {
                    TabViewPagerHelper.Params(
                        0,
                        ResourceUtils.getString(R.string.ts_tab_positions_count),
                        CryptoPositionsListFragment::class.java,
                        CryptoPositionsListFragment.config(exchangeType!!, 1)
                    )
                }
            )
        } else {
            list.add(
                if (GrayScaleManager.instance.checkGrayScale("107")) {
                    TabViewPagerHelper.Params(
                        0,
                        ResourceUtils.getString(R.string.ts_tab_positions_count),
                        ProviderHub.getTradeContainerProvider().stockPositionsFragment,
                        bundleOf("exchange_type" to exchangeType)
                    )
                } else {
                    TabViewPagerHelper.Params(
                        0,
                        ResourceUtils.getString(R.string.ts_tab_positions_count),
                        PositionsListFragment::class.java,
                        PositionsListFragment.config(exchangeType!!, 1)
                    )
                }
            )
        }
        list.add(
            TabViewPagerHelper.Params(
                3,
                ResourceUtils.getString(if (stockType.isCrypto()) R.string.ts_tab_orders else R.string.ts_today_order_s),
                OrderListFragment::class.java,
                OrderListFragment.getArgs(exchangeType!!, 2)
            )
        )
        if (!stockType.isCrypto()) {
            list.add(
                TabViewPagerHelper.Params(
                    4,
                    ResourceUtils.getString(R.string.ts_tab_conditions_entrust),
                    CondOrderListFragment::class.java,
                    CondOrderListFragment.config(exchangeType, true, 4)
                )
            )
        }
        return list
    }

    /**
     * Key 1 (futures positions) sends the count to appendFuturesPositionTabText. Any other key
     * goes to appendPositionTabText with the exchange type, including a non-positions tab whose
     * fragment implements CountListenable.
     */
    private fun appendCountToTab(
        params: TabViewPagerHelper.Params,
        exchangeType: String,
        count: String
    ) {
        if (params.key == 1) {
            tabCountVM.appendFuturesPositionTabText(append = count)
        } else {
            tabCountVM.appendPositionTabText(exchangeType, append = count)
        }
    }

    /**
     * Only sends the query for the current exchange type; the labels are not changed here.
     */
    fun refreshTabCounts() {
        val exchangeType = stockType.getExchangeType("")
        tabCountVM.queryCounts(exchangeType)
    }

    /**
     * The order matters: the fragments are rebuilt before notifyDataSetChanged, and setTabs runs
     * before the placeholders so that setTabAppendText finds the tab views. Keys 0 and 1 get "--"
     * and keys 3 and 4 get "-/-", and any key missing from the current tabs is skipped.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setParams(stockType: Market2) {
        this.stockType = stockType
        tabParams.clear()
        tabParams.addAll(buildTabParams())

        fragments.clear()
        tabParams.forEach { params ->
            val fragment = params.fragmentClass.newInstance() as Fragment
            // The arguments are copied so that adding the self-refresh switch does not change the
            // Bundle stored in params.
            val args = Bundle(params.args ?: Bundle())
            // 自刷新开关由容器显式透传到子 Fragment
            if (params.key == 0 || params.key == 1) {
                args.putBoolean(CountListenable.SelfRefreshChecker.ARG_ENABLE_SELF_REFRESH, true)
            }
            fragment.arguments = args
            // Read once for each fragment, so its counts are reported under the exchange type in
            // force when it was created.
            val exchangeType = stockType.getExchangeType("")
            (fragment as? CountListenable)?.setCountListener { count ->
                appendCountToTab(params, exchangeType, count)
            }
            fragments.add(fragment)
        }
        pagerAdapter.notifyDataSetChanged()
        viewPager.setCurrentItem(0)

        tabLayout.setTabs(*tabParams.map { it.title }.toTypedArray())

        setTabAppendText(0, "--")
        setTabAppendText(1, "--")
        setTabAppendText(3, "-/-")
        setTabAppendText(4, "-/-")

        refreshTabCounts()
    }

    /**
     * Item ids are fragment hash codes, so new fragment instances get new ids and
     * FragmentStateAdapter replaces the old pages instead of reusing them. containsItem must agree
     * with getItemId for the old pages to be dropped.
     */
    inner class MyPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }

        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size

        override fun getItemId(position: Int): Long {
            return fragments[position].hashCode().toLong()
        }
    }
}
