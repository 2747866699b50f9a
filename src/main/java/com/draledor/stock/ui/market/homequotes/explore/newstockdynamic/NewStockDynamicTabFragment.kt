/*
 * Shows two market tabs tagged "10000" and "20000", each hosting a NewStockDynamicListFragment,
 * with the title of each tab ending in a count in parentheses. When the view is created and on
 * each pull-to-refresh, a coroutine fetches the IPO list for the market that is not selected. It
 * stores the list size in hkCount or usCount and then rewrites both tab titles. The two counts are
 * shared by getTabs and onMarketCountChanged, and a failed fetch leaves the count as it was.
 */
package com.draledor.stock.ui.market.homequotes.explore.newstockdynamic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.quote.explore.ExploreIPOLogic
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout.TabItem2
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.dordevo.ark.view.TabTextView
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 新股动态Tab启动页
 */
class NewStockDynamicTabFragment : ClickTabFragment(), PtrRefresh{
    companion object

    private var hkCount = 0
    private var usCount = 0

    override fun getLayoutRes(): Int {
        return R.layout.explore_tab_indicator_fragment
    }

    /**
     * Copies the fragment's own arguments first, so each child page gets them plus its
     * market_type, which is "10000" when the tab tag is null.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        val args = Bundle()
        arguments?.let { args.putAll(it) }
        // 累加上 标签
        args.putString("market_type", tag ?: "10000")
        return args
    }

    /**
     * Titles read the stored counts, so tabs built before any fetch show "(0)".
     */
    override fun getTabs(): List<TabItem2> {
        val hkTitle = formatTabTitle(ResourceUtils.getStringById(R.string.qt_market_tab_hk), hkCount)
        val usTitle = formatTabTitle(ResourceUtils.getStringById(R.string.qt_market_tab_us), usCount)
        return listOf(
            TabItem2(hkTitle, "10000", NewStockDynamicListFragment::class.java),
            TabItem2(usTitle, "20000", NewStockDynamicListFragment::class.java),
        )
    }

    private fun formatTabTitle(baseTitle: String, count: Int): String = "$baseTitle($count)"

    /**
     * Any failure, whether thrown or reported as unsuccessful, yields the count already stored for
     * that market, so the caller keeps the previous count. Cancellation is passed on.
     */
    private suspend fun fetchMarketCount(marketType: String): Int {
        // Tag "20000" maps to usCount, and any other tag maps to hkCount, the same split that
        // onMarketCountChanged uses.
        val previous = if (marketType == "20000") usCount else hkCount
        return try {
            val logic = ExploreIPOLogic()
            val success = logic.fetchIPOList(marketType, true)
            // The count is the size of iposFlow after a successful fetch, so a list of 12 IPOs
            // gives "(12)".
            if (success) logic.iposFlow.value.size else previous
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            previous
        }
    }

    private fun requestInitialCounts() {
        lifecycleScope.launch {
            // 拉取非当前选中市场的数量
            val currentType = getCurrentMarketType() ?: "10000"
            // Only the other market is fetched: with "10000" selected it fetches "20000", and any
            // other tag, or no selection, is handled by the branch below.
            val targetType = if (currentType == "10000") "20000" else "10000"
            val count = fetchMarketCount(targetType)
            onMarketCountChanged(targetType, count)
        }
    }

    /**
     * Both titles are rewritten whichever count changed, so a call with either tag refreshes the
     * two tabs together.
     */
    fun onMarketCountChanged(marketType: String, count: Int) {
        if (marketType == "20000") {
            usCount = count
        } else {
            hkCount = count
        }
        updateTabTitle("10000", formatTabTitle(ResourceUtils.getStringById(R.string.qt_market_tab_hk), hkCount))
        updateTabTitle("20000", formatTabTitle(ResourceUtils.getStringById(R.string.qt_market_tab_us), usCount))
    }

    private fun updateTabTitle(tag: String, title: String) {
        // If reading tabLayout throws or gives null, the update is skipped, and the same happens
        // for a tag with no item view.
        val tabLayout = runCatching { tabLayout }.getOrNull() ?: return
        val tabView = tabLayout.getItemView(tag) ?: return
        tabView.findViewById<TabTextView>(com.hs.quotes.common.R.id.text)?.text = title
    }

    /**
     * Null when selectedIndex is outside the tab list.
     */
    private val List<TabItem2>.currentTabTag: String?
        get() = getOrNull(selectedIndex)?.tag

    fun getCurrentMarketType(): String? = tabs.currentTabTag

    override fun onViewCreated(mView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(mView, savedInstanceState)
        requestInitialCounts()
    }

    /**
     * The refresh reaches the current page only if it is a NewStockDynamicListFragment, while the
     * count fetch always runs.
     */
    override fun onPtrRefresh() {
        val fragment = getCurrentFragment() as? NewStockDynamicListFragment
        fragment?.onRefresh()
        // 刷新时重新拉一次各市场数量
        requestInitialCounts()
    }


}
