/*
 * Supplies the pages of a ViewPager2, with one tab for each ExchangeType in the order held by
 * tabOrder. For each tab it builds either a positions fragment or an account-opening fragment,
 * chosen by the account state HSAccountManager reports when the page is created. Item ids combine
 * the type with that opened state. After refresh or updateTabOrder calls notifyDataSetChanged,
 * containsItem rejects any id whose state has flipped, so ViewPager2 discards that page and calls
 * createFragment again.
 */
package com.dordevo.trade.account.security.asset

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.dordevo.trade.account.security.asset.openaccount.BondOpenFragment
import com.dordevo.trade.account.security.asset.openaccount.FundOpenFragment
import com.dordevo.trade.account.security.asset.openaccount.StockOpenFragment
import com.dordevo.trade.account.security.asset.positions.bond.BondPositionsFragment
import com.dordevo.trade.account.security.asset.positions.fund.FundPositionsFragment
import com.dordevo.trade.account.security.asset.positions.stock.StockPositionsFragment

/**
 * 证券持仓详情 ViewPager2 适配器
 * 支持未开户市场的延迟实体化
 *
 * @param fragment 父 Fragment
 */
class SecurityPositionsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    // 用于存储动态的 Tab 顺序，默认为原始顺序
    var tabOrder: List<ExchangeType> = listOf(
        ExchangeType.HK,
        ExchangeType.US,
        ExchangeType.A,
        ExchangeType.FUND,
        ExchangeType.BOND
    )
        /**
         * Callers can change the order only through updateTabOrder, which also notifies the
         * adapter.
         */
        private set

    companion object {
        /**
         * 获取初始化时的 Tab 标题数组
         * 用于与 TabLayout 完成首次绑定
         */
        fun getTabTitles(): Array<String> {
            // 默认顺序的标题
            val defaultOrder = listOf(
                ExchangeType.HK,
                ExchangeType.US,
                ExchangeType.A,
                ExchangeType.FUND,
                ExchangeType.BOND
            )
            // 使用 ExchangeType 中的名称ID获取本地化字符串
            return defaultOrder.map {
                // Maps each type's exchangeNameId through toLocal. The result always follows the
                // fixed default order, not tabOrder, so titles match pages only while tabOrder
                // keeps that order.
                toLocal(it.exchangeNameId)
            }.toTypedArray()
        }
    }

    /**
     * 更新 Tab 顺序接口
     * 当市场排序更新时，调用此方法更新 ViewPager 顺序
     *
     * @param newOrder 新的显示顺序
     */
    fun updateTabOrder(newOrder: List<ExchangeType>) {
        tabOrder = newOrder
        // Ids come from the type, not the position. A reordered list therefore keeps its existing
        // fragments, which ViewPager2 moves to their new positions after this notify call.
        notifyDataSetChanged()
    }

    /**
     * 刷新 Fragment 内容，触发重新创建子 Fragment
     * 开户状态变化后调用此方法，会触发 containsItem 返回 false，
     * 从而重新创建 Fragment 实例
     */
    fun refresh() {
        // Only tabs whose opened state differs get new ids and new fragments. Unchanged tabs keep
        // their current instances.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tabOrder.size

    /**
     * 根据 ExchangeType 和开户状态计算稳定的 itemId
     * 用于区分"收起状态"和"展开状态"的 Fragment
     */
    private fun computeItemId(exchangeType: ExchangeType): Long {
        // An opened tab adds 1 to the type's hash times 31, so the two states of one type get
        // adjacent ids. For a hashCode of 5, the closed page has id 155 and the opened page has id
        // 156.
        val isOpened = isTabOpened(exchangeType)
        // 使用 type 的 hashCode 和实体化状态入选
        return (exchangeType.hashCode().toLong() * 31 + if (isOpened) 1 else 0)
    }

    override fun getItemId(position: Int): Long {
        // Reads tabOrder and the account state on every call, so the id reflects the live status
        // rather than the status when the page was made.
        return computeItemId(tabOrder[position])
    }

    /**
     * ViewPager2 keeps a saved or live fragment only while this returns true for its id. A tab
     * whose opened state changed therefore loses its old page.
     */
    override fun containsItem(itemId: Long): Boolean {
        // 遍历所有可能的 ExchangeType，检查是否有匹配的 itemId
        // 由于每个 type 有"收起"和"实体化"两种状态，itemId 可能是 type.hashCode() * 31 或 type.hashCode() * 31 + 1
        return tabOrder.any { exchangeType -> computeItemId(exchangeType) == itemId }
    }

    /**
     * 检查指定市场是否已开户/实体化
     *
     * @param exchangeType 交易类型
     * @return true 表示已实体化，false 表示收起状态
     */
    private fun isTabOpened(exchangeType: ExchangeType): Boolean {
        // Queried again on every call. HK and any type not listed here count as opened.
        return when (exchangeType) {
            ExchangeType.HK -> true
            ExchangeType.US -> HSAccountManager.isOpenAccount(StatusType.STOCK, Region.US)
            ExchangeType.A -> HSAccountManager.isOpenAccount(StatusType.STOCK, Region.AGT)
            ExchangeType.FUND -> HSAccountManager.isExchangeOpen(ExchangeType.FUND.code)
            ExchangeType.BOND -> HSAccountManager.isExchangeOpen(ExchangeType.BOND.code)
            else -> true
        }
    }

    override fun createFragment(position: Int): Fragment {
        // ViewPager2 asks only for positions below getItemCount, so the index stays within
        // tabOrder.
        val exchangeType = tabOrder[position]
        return createTabFragment(exchangeType)
    }

    /**
     * 根据 ExchangeType 创建对应的 Fragment
     */
    private fun createTabFragment(exchangeType: ExchangeType): Fragment {
        // US, A, FUND and BOND each show their positions page when opened and an account-opening
        // page otherwise. HK, and any other type passed in, gets the HK stock positions page.
        return when (exchangeType) {
            ExchangeType.HK -> StockPositionsFragment.newInstance(ExchangeType.HK.code)

            ExchangeType.US -> {
                if (isTabOpened(exchangeType)) {
                    StockPositionsFragment.newInstance(ExchangeType.US.code)
                } else {
                    StockOpenFragment.newInstance(20000)
                }
            }

            ExchangeType.A -> {
                if (isTabOpened(exchangeType)) {
                    StockPositionsFragment.newInstance(ExchangeType.A.code)
                } else {
                    StockOpenFragment.newInstance(30000)
                }
            }

            ExchangeType.FUND -> {
                if (isTabOpened(exchangeType)) {
                    FundPositionsFragment.newInstance()
                } else {
                    FundOpenFragment.newInstance()
                }
            }

            ExchangeType.BOND -> {
                if (isTabOpened(exchangeType)) {
                    BondPositionsFragment.newInstance()
                } else {
                    BondOpenFragment.newInstance()
                }
            }

            else -> StockPositionsFragment.newInstance(ExchangeType.HK.code)
        }
    }
}
