/*
 * Hosts the funds tab of a stock detail page. It places two child fragments built from the same
 * arguments and passes periodic timer ticks and pull-to-refresh down to them. parseArgs stores the
 * stock_base_info parcelable, and onVisibilityChanged needs it to build a GarlaLinLogTask. That
 * task is posted with a 3000 ms delay when the tab shows and removed when it hides. Arguments must
 * therefore be parsed before the first visibility callback, or the non-null assertions throw.
 */
package com.hs.quotes.detail.tab.quotes

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import base.presenter.Presenter
import com.hs.quotes.detail.R
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import handler.HandlerUtil
import `in`.srain.cube.views.ptr.PtrRefresh
import share.ScreenshotHost
import stats.GarlaLinLogTask
import ui.scroll.ScrollableViewHost

/**
 * 行情详情，资金
 */
class CapitalFragment : LazyTimerFragment<Presenter<*>>(), PtrRefresh, ScrollableViewHost {

    private var stockBaseInfo: StockBaseInfo? = null

    /**
     * Mirrors the last value passed to onVisibilityChanged; onTimingTick refreshes children only
     * while it is true.
     */
    private var visible = false

    /**
     * Built once and reused, so removeCallbacks targets the same instance that postDelayed queued.
     */
    private var refreshTask: GarlaLinLogTask? = null

    /**
     * Filled in onViewCreated in layout order: GarlaLinFragment first, then
     * CapitalDistributedFragment.
     */
    private val childFragments = mutableListOf<Fragment>()

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventTracker2.logContextEvent(activity, "Stock_Money", "个股详情页-资金")
        //埋点
        EventTracker2.logStart("Tradeelement_evar", "资金图表")
        EventTracker2.logStart("Collectelement_evar", "资金图表")
    }

    /**
     * Returns the view of the ScreenshotHost activity's current fragment; any other activity, or
     * no current fragment, yields null.
     */
    override fun getScrollContainer(): View? {
        if (activity is ScreenshotHost) {
            val fragment = (activity as ScreenshotHost).currentFragment
            if (fragment != null) {
                return fragment.view
            }
        }
        return null
    }

    override fun onTimingTick() {
        if (visible) {
            for (fragment in childFragments) {
                // Children that do not implement Refreshable are skipped on each tick.
                if (fragment is Refreshable) {
                    (fragment as Refreshable).refresh()
                }
            }
        }
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            timer.stop()
        }
        this.visible = visible
        // Requires stockBaseInfo to be set by parseArgs; the task takes its stock code and data
        // type.
        if (refreshTask == null) {
            refreshTask = GarlaLinLogTask(
                stockBaseInfo!!.stockCode,
                stockBaseInfo!!.dataType, ""
            )
        }
        // Posts only when both the callback flag and isVisibleToUser are true; otherwise a pending
        // post is cancelled, so hiding within 3 s drops it.
        if (visible && isVisibleToUser) {
            HandlerUtil.postDelayed(refreshTask, 3000)
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask!!)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_detail_fragment_capital
    }

    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(R.id.scroll)
    }

    override fun onPtrRefresh() {
        for (fragment in childFragments) {
            // Only children implementing PtrRefresh receive the pull-to-refresh.
            if (fragment is PtrRefresh) {
                (fragment as PtrRefresh).onPtrRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = GarlaLinFragment()
        fragment.arguments = arguments
        replaceChildFragment(R.id.garlaLinFrameLayout, fragment, "", false)
        val distributedFragment = CapitalDistributedFragment()
        distributedFragment.arguments = arguments
        replaceChildFragment(R.id.capitalDistributedFrameLayout, distributedFragment, "", false)
        // Cleared before adding so a recreated view does not keep references to the previous
        // children.
        childFragments.clear()
        childFragments.add(fragment)
        childFragments.add(distributedFragment)
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        // The key is read before delegating, and the base class's result is returned unchanged.
        return super.parseArgs(context, args)
    }

    companion object {
        fun newInstance(args: Bundle?): CapitalFragment {
            val fragment = CapitalFragment()
            val bundle = Bundle()
            if (args != null) {
                // Null args give an empty bundle, so parseArgs later finds no stock_base_info.
                bundle.putAll(args)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
