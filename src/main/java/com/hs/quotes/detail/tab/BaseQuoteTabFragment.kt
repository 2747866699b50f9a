/*
 * Serves as the base tab of a quote detail page. parseArgs reads the stock info from the
 * arguments, and onViewCreated then uses its code and dataType to set up pull-to-refresh and
 * scroll listening. When the page scrolls past a threshold, the fragment asks its grandparent
 * (when that is a PlaybackCallback) to expand or collapse the header, and it restores that choice
 * when the tab becomes visible again. Subclasses call the add/load helpers to put the ad, banner,
 * basic-detail and K-line child fragments in place. Touches on the K-line chart scroll the page
 * and open a history popup, which is closed when the tab hides or any AppEvent arrives.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import model.AppEvent
import app.player2.PlaybackCallback
import base.presenter.Presenter
import touchdate.TouchDateCallback
import handler.HandlerUtil
import com.hs.quotes.detail.R
import com.hs.quotes.detail.basic.BasicCommonFragment
import com.hs.quotes.detail.basic.IndexBasicFragment
import com.hs.quotes.detail.basic.StockBasicFragment
import com.hs.quotes.detail.tab.vm.QuoteTabVM
import com.dordevo.market.ptr.CustomPtrFrameLayout
import com.dordevo.quotes.ui.detail.center.DetailCenterFragment
import com.dordevo.quotes.ui.detail.k.PortraitFragment
import com.dordevo.quotes.util.TypeUtil
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.scrollable.NestedScrollableLayout
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.BannerFragment
import com.draledor.stock.ui.market.detail.StockPageTracker
import com.draledor.stock.ui.market.dialog.HistoryMinPopup
import com.draledor.stock.ui.market.dialog.HistoryPop
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrRefresh
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * tab fragment
 */
open class BaseQuoteTabFragment : LazyFragment<Presenter<IView?>?>() {
    /** 数据类型 */
    protected var dataType: Int = 0
        /**
         * Only parseArgs writes this, copying stockBaseInfo.dataType.
         */
        private set

    /** 行情类型 */
    protected var type: String? = null
        /**
         * Set from the "hq_type" argument; it is "0" when that key is absent.
         */
        private set

    /** 参数 */
    protected var args: Bundle? = null
        /**
         * The raw argument bundle: loadBasicFragment hands it on as-is, while addPortraitFragment
         * works on a clone of it.
         */
        private set

    /**
     * Assigned in parseArgs, falling back to an empty StockBaseInfo when the parcel is missing;
     * reading it before parseArgs runs throws.
     */
    protected lateinit var stockBaseInfo: StockBaseInfo

    /** 股票代码 */
    protected var code: String = ""

    /**
     * Created on the first showHistoryPop and reused after that, so its listeners are attached
     * only once.
     */
    private var historyPop: HistoryPop? = null
    private var adContainer: LinearLayout? = null
    protected var tablayoutContainer: FrameLayout? = null
        private set
    /**
     * The listener wiring in onViewCreated depends on the runtime type: only NestedScrollView and
     * NestedScrollableLayout get scroll listeners.
     */
    protected lateinit var scrollView: View

    /**
     * user scroll to head/refresh tab
     * if true : expand header, else collapse header
     */
    private var scrolledDown = false
    protected var portraitFragment: PortraitFragment? = null
        private set
    private val viewModelLazy = viewModels<QuoteTabVM>()
    private val viewModel: QuoteTabVM
        get() = viewModelLazy.value

    /**
     * 未添加到宿主时返回 null
     */
    fun viewModelOrNull(): QuoteTabVM? {
        // The fragment-scoped view model can only be resolved once the fragment is attached, so
        // callers get null until then.
        return if (isAdded) viewModel else null
    }

    protected var pendingRunnable: Runnable? = null

    /**
     * Any AppEvent closes the history popup, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bean: AppEvent?) {
        dismissHistoryPop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.scroll)
        tablayoutContainer = view.findViewById(R.id.tablayoutK)
        adContainer = view.findViewById(R.id.ad)
        ptrFrame = view.findViewById(R.id.ptr_frame)
        ptrFrame?.setLastUpdateTimeRelateObject(this)
        // A true isGray result for this code is passed on to the frame as disableCustomGesture.
        val disableCustomGesture = HiddenUtil.isGray(code)
        ptrFrame?.initParam(
            code,
            this.dataType,
            disableCustomGesture,
            object : CustomPtrFrameLayout.RefreshCallback2 {
                // Whether a pull may start is decided by the overridable canPullToRefresh.
                override fun canDoRefresh(): Boolean {
                    return this@BaseQuoteTabFragment.canPullToRefresh()
                }

                // Starting a refresh calls onPtrRefresh only when a subclass implements
                // PtrRefresh; the refresh is tracked with dataType as a string either way.
                override fun onRefreshStart() {
                    triggerPullRefresh()
                    StockPageTracker.trackRefresh(
                        code, TextFormatUtils.toStringOrEmpty(
                            dataType
                        )
                    )
                }
            })
        if (scrollView is NestedScrollView) {
            (scrollView as NestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrolledView, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollPositionChanged(scrolledView, scrollY)
                // The threshold is 100 px: scrollY 80 collapses the header, while scrollY 150
                // expands it and records scrolledDown so notifyVisible can restore the state.
                if (scrollY < 100) {
                    collapseParentHeader()
                    scrolledDown = false
                } else {
                    expandParentHeader()
                    scrolledDown = true
                }
            })
        }
        // Same threshold logic as above, but this path does not call onScrollPositionChanged.
        if (scrollView is NestedScrollableLayout) {
            (scrollView as NestedScrollableLayout).setOnScrollListener { scrollY, scrollX ->
                if (scrollY < 100) {
                    collapseParentHeader()
                    scrolledDown = false
                } else {
                    expandParentHeader()
                    scrolledDown = true
                }
            }
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        this.args = args
        // The chart fragment is given a bundle under this same key in addPortraitFragment.
        val parcelable = args.getParcelable<StockBaseInfo>("stock_base_info")
        stockBaseInfo = parcelable ?: StockBaseInfo()
        dataType = stockBaseInfo.dataType
        // A null stock code is stored as "" so that code stays non-null.
        code = stockBaseInfo.stockCode ?: ""
        type = args.getString("hq_type", "0")
        return super.parseArgs(context, args)
    }

    /**
     * Returns true only when a portrait chart exists and is not ready, its gesture layout exists
     * and is not pressed, and the scroll view cannot scroll further up. In every other case,
     * including when there is no chart, it returns false.
     */
    protected open fun canPullToRefresh(): Boolean {
        if (portraitFragment != null) {
            if (portraitFragment!!.isReady()) {
                return false
            } else {
                val gestureLayout = portraitFragment!!.gestureLayout
                if (gestureLayout != null && !gestureLayout.isDown && !PtrDefaultHandler.canChildScrollUp(
                        scrollView
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A hook for subclasses; only the NestedScrollView listener calls it.
     */
    protected open fun onScrollPositionChanged(view: ViewGroup?, scrollY: Int) {}

    /**
     * 当前fragment用户可见时
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        ptrFrame?.onVisible()
        // scroll to header, expand
        if (scrolledDown) {
            expandParentHeader()
        } else { // scroll to refresh tab, collapse header
            collapseParentHeader()
        }
    }

    /**
     * Hiding closes the popup, tells the refresh frame, and always expands the header no matter
     * where the page was scrolled.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        dismissHistoryPop()
        ptrFrame?.onInVisible()
        expandParentHeader()
    }

    /**
     * 通知上层fragment 收缩头部
     */
    protected fun collapseParentHeader() {
        // Only reaches the grandparent fragment; if it is not a PlaybackCallback, nothing happens.
        if (this.parentFragment?.parentFragment is PlaybackCallback) {
            (this.parentFragment?.parentFragment as PlaybackCallback).onStop2()
        }
    }

    protected fun expandParentHeader() {
        if (this.parentFragment?.parentFragment is PlaybackCallback) {
            (this.parentFragment?.parentFragment as PlaybackCallback).onStart3()
        }
    }

    /**
     * Does nothing unless the concrete subclass implements PtrRefresh.
     */
    protected fun triggerPullRefresh() {
        if (this is PtrRefresh) {
            (this as PtrRefresh).onPtrRefresh()
        }
    }

    /**
     * 中部广告
     */
    protected fun addCenterAdvertise() {
        val fragment = DetailCenterFragment.newInstance(
            stockBaseInfo.stockCode, stockBaseInfo.dataType, stockBaseInfo.stockName
        )
        replaceChildFragment(R.id.advertise_container, fragment, "center_advertise", false)
    }

    /**
     * 拉取轮播图
     */
    protected fun addBannerFragment() {
        // The transaction is begun now but committed only inside the banner callback, and only
        // when the fragment is live and the ad is usable; otherwise it is never committed.
        val trans = childFragmentManager.beginTransaction()
        val fragment = BannerFragment()
        val bundle = Bundle()
        bundle.putString("stock_code", stockBaseInfo.stockCode)
        bundle.putInt("stock_type", stockBaseInfo.dataType)
        bundle.putString("NAME", stockBaseInfo.stockName)
        fragment.arguments = bundle
        fragment.loadBanner { isAdCanUse: Boolean? ->
            if (isLive() && isAdCanUse == true) {
                // The wrapper carrying qt_id_banner is added to adContainer before the commit, so
                // the replace can find its container view.
                adContainer?.addView(
                    wrap(
                        trans,
                        R.id.qt_id_banner,
                        fragment,
                        "banner"
                    )
                )
                trans.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Builds an unattached FrameLayout with the given id and queues a replace into it; the caller
     * must add the returned view to the hierarchy before committing ft.
     */
    private fun wrap(
        ft: FragmentTransaction, viewId: Int, f: Fragment, tag: String
    ): FrameLayout {
        val frameLayout = FrameLayout(activity)
        frameLayout.id = viewId
        ft.replace(viewId, f, tag)
        return frameLayout
    }

    /**
     * 加载下方基础详情内容
     */
    protected fun loadBasicFragment() {
        // 20005 类型同样按个股展示
        val fragment: BasicCommonFragment = if (TypeUtil.isPrimaryStockType(stockBaseInfo.dataType) || dataType == 20005) {
            StockBasicFragment()
        } else {
            IndexBasicFragment()
        }
        fragment.arguments = args
        replaceChildFragment(R.id.basic, fragment, null, false)
    }

    /**
     * K线柱状图
     */
    protected fun addPortraitFragment() {
        // The clone keeps args itself unchanged. If args is null, the bundle is null and the chart
        // receives no arguments.
        val bundle = args?.clone() as? Bundle
        if (bundle != null) {
            val portraitStockInfo = StockBaseInfo(
                stockBaseInfo.stockName, stockBaseInfo.stockCode, dataType
            )
            bundle.putParcelable("stock_base_info", portraitStockInfo)
        }
        // The field is set before the replace and the chart holder is set after it, so
        // canPullToRefresh and the popup listeners see this instance.
        portraitFragment = PortraitFragment()
        portraitFragment!!.arguments = bundle
        replaceChildFragment(R.id.tablayoutK, portraitFragment, null, false)
        portraitFragment?.setChartHolder(object : TouchDateCallback {
            override fun onShowHistory(entity: StockQuote?, needPre: Boolean, needNext: Boolean) {
                if (entity == null) {
                    return
                }
                // Scroll target = container top + pre_guide top − 12dp, floored at 0. For example,
                // 600 + 40 − 36 (12dp at density 3) = 604. A missing pre_guide adds 0.
                var y = tablayoutContainer!!.top
                val pre = requireView().findViewById<View>(R.id.pre_guide)
                y += pre?.top ?: 0
                y = y - UiUtil.dipToPxInt(12)
                if (y < 0) {
                    y = 0
                }
                scrollView.scrollTo(0, y)
                // The popup opens 100 ms after the scroll, and only if the view and activity still
                // exist by then.
                HandlerUtil.postDelayed({
                    if (view != null && activity != null) {
                        showHistoryPop(entity, needPre, needNext)
                    }
                }, 100L)
            }

            // Only updates a popup that already exists; if none has been shown yet, the call does
            // nothing.
            override fun onUpdateHistory(entity: StockQuote?, needPre: Boolean, needNext: Boolean) {
                historyPop?.setData(entity, needPre, needNext)
            }

            override fun close() {
                dismissHistoryPop()
            }
        })
    }

    private fun showHistoryPop(entity: StockQuote?, needPre: Boolean, needNext: Boolean) {
        if (historyPop == null) {
            historyPop = HistoryPop(activity)
            // A switch to an index moves the chart to that index, and dismissing the popup clears
            // and resets the chart drawing.
            historyPop?.setListener(HistoryMinPopup.SwitchListener { index: Int ->
                if (portraitFragment != null) {
                    portraitFragment!!.changePosition(index)
                }
            })
            historyPop?.setOnDismissListener(PopupWindow.OnDismissListener {
                if (portraitFragment != null) {
                    portraitFragment!!.clearDrawAndReset()
                }
            })
        }
        historyPop?.show(stockBaseInfo, entity, needPre, needNext)
        // The y offset is minus the fragment view's top on screen; for example, a view top at 300
        // px gives −300 with BOTTOM|START gravity.
        val ints = IntArray(2)
        view?.getLocationOnScreen(ints)
        historyPop?.showAtLocation(view, Gravity.BOTTOM or Gravity.START, 0, -ints[1])
    }

    private fun dismissHistoryPop() {
        // Dismisses only a popup that exists and is showing, so repeated calls are harmless.
        if (historyPop != null && historyPop!!.isShowing) {
            historyPop!!.dismiss()
        }
    }

    /**
     * Found in onViewCreated; it is null if the layout has no ptr_frame, which is why every use
     * goes through ?.
     */
    private var ptrFrame: CustomPtrFrameLayout? = null
}
