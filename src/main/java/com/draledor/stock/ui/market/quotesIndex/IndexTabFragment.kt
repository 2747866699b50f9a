/*
 * Hosts a ViewPager of MarketIndexFragment pages, one per index type held in an IndexTabPages, and
 * keeps that list in step with the grayscale check from GrayScaleManager. The adapter reads
 * pages.indexTypes live, so after a refresh changes the list, notifyDataSetChanged together with
 * getItemPosition keeps matching pages and drops the rest. The page to show comes from
 * selectedType, set by setGroupId, and is applied when the fragment becomes visible and whenever
 * the group id changes. onClearingNotify2 passes a clearing notice on to each child
 * MarketIndexFragment.
 */
package com.draledor.stock.ui.market.quotesIndex

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.log.Logger
import base.presenter.Presenter
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.home.viewpager.CircleIndicator
import com.draledor.stock.ui.utils.TradeTimeHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

class IndexTabFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Cleared in onDestroyView so the destroyed view is not held; while null, selectCurrentPage
     * and refreshGrayScaleTabs do nothing.
     */
    private var viewPager: ViewPager? = null
    private val pages = IndexTabPages(false)
    /**
     * -1 matches no type, so findPosition falls back to its default page.
     */
    private var selectedType = -1

    override fun getLayoutRes() = R.layout.home_index

    override fun onDestroyView() {
        viewPager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Syncs the type list with the current grayscale state before the adapter exists, so the
        // first getCount already sees the right size.
        pages.refreshIndexTypes(GrayScaleManager.instance.checkGrayScale("86"))
        val vp = view.findViewById<ViewPager>(R.ViewIds.viewpager).apply {
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return pages.indexTypes.size
                }

                override fun getItem(position: Int): Fragment {
                    return MarketIndexFragment.instance(pages.indexTypes[position], true)
                }

                override fun getItemPosition(item: Any): Int {
                    // Matches an existing page by the Int stored under "stock_type" in its
                    // arguments. For example, going from [10001, 30001, 20001, 90000] to [10001,
                    // 30001, 20001], the 90000 page gets -1 and is removed as POSITION_NONE, while
                    // the others keep their positions.
                    val newPosition = pages.indexTypes.indexOf((item as? MarketIndexFragment)?.arguments?.getInt("stock_type"))
                    return if (newPosition >= 0) {
                        newPosition
                    } else {
                        PagerAdapter.POSITION_NONE
                    }
                }
            }
            // Starts with one neighbour page; the coroutine below raises the limit after a delay.
            offscreenPageLimit = 1
        }
        view.findViewById<CircleIndicator>(R.ViewIds.indicator).setViewPager(vp)
        // Runs in the view's lifecycle scope, so it is cancelled if the view is destroyed within
        // the 200 ms. After the delay every page is created and kept alive.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(200)
            vp.offscreenPageLimit = pages.indexTypes.size
        }
        viewPager = vp
        observeGrayScale()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        selectCurrentPage()
    }

    /**
     * 设置当前所属 tabId 的 groupId
     * @param groupID  tabId 里面的 groupId
     */
    fun setGroupId(groupID: String?) {
        // groupId -> 指数类型
        selectedType = when (groupID) {
            "1" -> 10001
            "2" -> 20001
            "3" -> 30001
            "6" -> 90000
            else -> -1
        }
        // If the pager does not exist yet, this does nothing and notifyVisible applies the
        // selection later.
        selectCurrentPage()
    }

    private fun selectCurrentPage() {
        // For example, with selectedType -1 and US trading, findPosition falls back to 20001,
        // which is position 2 in the base list.
        viewPager?.setCurrentItem(pages.findPosition(selectedType, TradeTimeHelper.isUsTrading()), false)
    }

    /**
     * 结算通知 - 刷新指数栏
     */
    fun onClearingNotify2() {
        val fragments = childFragmentManager.fragments
        Logger.debug(
            "ClearingNotice",
            "[指数栏刷新-IndexTabFragment] onClearingNotify() 被调用 | 子Fragment数量=${fragments.size}"
        )
        var count = 0
        var index = 0
        // Only fragments currently added to the child manager are reached, and entries that are
        // not MarketIndexFragment are only logged.
        for (fragment in fragments) {
            val className = fragment?.javaClass?.simpleName
            val isMarketIndexFragment = fragment is MarketIndexFragment
            Logger.debug(
                "ClearingNotice",
                "[指数栏刷新-IndexTabFragment] 子Fragment[$index] = $className | isMarketIndexFragment=$isMarketIndexFragment"
            )
            if (isMarketIndexFragment) {
                Logger.debug(
                    "ClearingNotice",
                    "[指数栏刷新-IndexTabFragment] ✅ 通知 MarketIndexFragment[$index] 刷新"
                )
                (fragment as MarketIndexFragment).onParentClearingNotify()
                count++
            }
            index++
        }
        Logger.debug(
            "ClearingNotice",
            "[指数栏刷新-IndexTabFragment] 完成通知 | 总数=${fragments.size} | 已通知=$count"
        )
    }

    /**
     * 监听灰度开关状态变化，重新渲染指数栏
     * onSubscription { emit(true) } 保证订阅时立即触发一次以读取最新状态。
     */
    private fun observeGrayScale() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. Each restart re-runs the
            // onSubscription emit, so a change missed while stopped is still picked up.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                merge(
                    GrayScaleManager.instance.refreshCompleteFlow.onSubscription { emit(true) },
                    GrayScaleManager.instance.clearFlow.onSubscription { emit(true) }
                ).collect {
                    refreshGrayScaleTabs()
                }
            }
        }
    }

    private fun refreshGrayScaleTabs() {
        val vp = viewPager ?: return
        // Remembers the shown page's type before the list changes, so that type stays selected if
        // it survives the refresh.
        val currentType = pages.indexTypes.getOrNull(vp.currentItem)
        // Does nothing when the rebuilt list equals the current one, which avoids a redundant
        // notify and reselect.
        if (pages.refreshIndexTypes(GrayScaleManager.instance.checkGrayScale("86"))) {
            vp.adapter?.notifyDataSetChanged()
            vp.setCurrentItem(pages.findPosition(selectedType, TradeTimeHelper.isUsTrading(), currentType), false)
            // Rebinds the indicator so it counts the new number of pages.
            view?.findViewById<CircleIndicator>(R.ViewIds.indicator)?.setViewPager(vp)
        }
    }
}
