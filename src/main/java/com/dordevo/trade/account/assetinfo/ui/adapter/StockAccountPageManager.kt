/*
 * Builds the four account-detail tabs and the fragments behind them for one exchange type.
 * tabTitles sets the tab count. createFragment and getFragmentClass map the same positions to the
 * same fragment classes, so the two must change together. The fragment list and tab params are
 * built lazily on first access by companion helpers that receive the manager.
 * StockAccountStateAdapter serves fragments from that cached list instead of constructing new
 * ones.
 */
package com.dordevo.trade.account.assetinfo.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.condorder.mycond.ui.CondOrderListFragment
import com.dordevo.trade.order.orderlist.ui.OrderListFragment
import com.dordevo.trade.order.revoke.NewRevokeFragment
import com.dordevo.trade.positions.account.ui.PositionsListFragment

/**
 * 账户详情的分页管理
 */
class StockAccountPageManager(val fm: FragmentManager, val exchangeType: String) {

    /**
     * 账户详情的 TabParams
     */
    val accountTabParams: List<TabViewPagerHelper.Params> by lazy { buildAccountTabParams(this) }

    /**
     * Fragment 列表
     */
    val list: List<Fragment> by lazy { buildFragmentList(this) }

    /**
     * 创建 StockAccountStateAdapter
     */
    fun createStateAdapter(fragment: Fragment): FragmentStateAdapter =
        StockAccountStateAdapter(fragment, this)

    /**
     * 账户详情的 TAB 标题
     */
    val tabTitles: Array<String>
        get() = arrayOf(
            R.string.ts_tab_positions_count.toResStr(),
            R.string.ts_tab_revoke.toResStr(),
            R.string.ts_tab_order.toResStr(),
            R.string.ts_tab_conditions_entrust.toResStr()
        )

    class StockAccountStateAdapter constructor(
        fragment: Fragment,
        private val manager: StockAccountPageManager,
    ) : FragmentStateAdapter(fragment) {
        // Returns the instance cached in list, so repeated calls for one position hand back the
        // same fragment object.
        override fun createFragment(position: Int): Fragment = manager.list[position]

        // Item count follows the title array, which has four entries.
        override fun getItemCount(): Int = manager.tabTitles.size
    }

    /**
     * Positions other than 1 to 3 fall to the positions list, and each fragment receives
     * exchangeType in its arguments.
     */
    private fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> NewRevokeFragment().apply { arguments = NewRevokeFragment.getArgs(exchangeType)}
            2 -> OrderListFragment().apply { arguments = OrderListFragment.getArgs(exchangeType, 0) }
            3 -> CondOrderListFragment().apply { arguments = CondOrderListFragment.config(exchangeType,true, 3) }
            else -> PositionsListFragment().apply { arguments = PositionsListFragment.config(exchangeType, 0)}
        }
    }

    /**
     * Fragments are added in index order, so list[i] is what the state adapter shows at tab i.
     */
    private fun buildFragments(): ArrayList<Fragment> {
        val fragmentList = ArrayList<Fragment>()
        repeat(6) {
            fragmentList.add(createFragment(it))
        }
        return fragmentList
    }

    companion object {

        /**
         * Indexes without a fragment class are skipped, and each tab gets its own empty Bundle.
         * Indexes 0 to 3 get tab ids 0, 2, 3 and 4. For example, index 1 becomes Params(2, revoke
         * title, NewRevokeFragment, new Bundle).
         */
        private fun buildAccountTabParams(manager: StockAccountPageManager): List<TabViewPagerHelper.Params> {
            val paramsList = ArrayList<TabViewPagerHelper.Params>()
            val titles = manager.tabTitles
            for (index in titles.indices) {
                val tabTitle = titles[index]
                val fragmentClass = getFragmentClass(index)
                if (fragmentClass == null) continue else {
                    val params: TabViewPagerHelper.Params = Bundle().run {
                        when (index) {
                            0 -> TabViewPagerHelper.Params(0, tabTitle, fragmentClass, this)
                            1 -> TabViewPagerHelper.Params(2, tabTitle, fragmentClass, this)
                            2 -> TabViewPagerHelper.Params(3, tabTitle, fragmentClass, this)
                            3 -> TabViewPagerHelper.Params(4, tabTitle, fragmentClass, this)
                            else -> continue
                        }
                    }
                    paramsList.add(params)
                }
            }
            return paramsList
        }

        private fun buildFragmentList(manager: StockAccountPageManager): List<Fragment> {
            return manager.buildFragments()
        }

        fun tabLayoutClickGrownIO(exchangeType: String, position: Int) {
            val name = when (position) {
                0 -> "持仓"
                1 -> "撤单"
                2 -> "订单"
                3 -> "条件单"
                else -> ""
            }
            if (name.isNotBlank()) {
            }
        }

        /**
         * Positions outside 0 to 3 return null, which buildAccountTabParams treats as no tab.
         */
        fun getFragmentClass(position: Int): Class<out Fragment>? =
            when (position) {
                1   -> NewRevokeFragment::class.java
                2 -> OrderListFragment::class.java
                3 -> CondOrderListFragment::class.java
                0 -> PositionsListFragment::class.java
                else -> null
            }
    }
}
