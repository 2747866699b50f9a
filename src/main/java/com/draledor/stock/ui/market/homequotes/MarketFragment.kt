/*
 * Hosts one market's quotes page inside a pull-to-refresh frame and builds its content lazily.
 * parseArgs reads the market type and derives the refresh code. onViewCreated wires the refresh
 * frame, and a refresh start is passed on to child fragments that support refreshing. On first
 * visibility the skeleton content is swapped for the common market layout and the per-market tab
 * fragments are added to it. Whenever the scroll detector reports idle, each child with action
 * callbacks is started or finished depending on whether its view is on screen.
 */
package com.draledor.stock.ui.market.homequotes

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.market.DefaultMarketTabs
import app.market.HkMarketTabs
import app.market.UsMarketTabs
import com.dordevo.market.ptr.CustomPtrFrameLayout
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.controls.scroll.ViewScrollDetector
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.base.ActionCallback
import com.draledor.stock.ui.market.FragmentAdder
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub

/**
 * 首页的行情
 */
class MarketFragment : LazyFragment<Presenter<IView>>() {
    private var marketType: Int = 0
    private var marketCode: String? = null
    private lateinit var mPtrFrame: CustomPtrFrameLayout
    private var scrollView: NestedScrollView? = null

    /**
     * Types 0, 1 and 2 pick a fixed tab set and 4 asks the ETF provider for its fragment strategy.
     * Any other type yields null, so no child fragments are added.
     */
    private fun createMarketFragment(): FragmentAdder? {
        return when (marketType) {
            0 -> DefaultMarketTabs()
            1 -> UsMarketTabs()
            2 -> HkMarketTabs()
            4 -> ProviderHub.getEtfProvider().startEtfFragmentStrategy()
            else -> null
        }
    }

    private fun initContent(mainView: ViewGroup) {
        createMarketFragment()?.addFragments(childFragmentManager, R.id.container_layout)
        scrollView = mainView.findViewById(R.id.scrollView)

        // When scrolling settles, the children are re-checked for on-screen visibility. onDestroy
        // detaches this detector again.
        ViewScrollDetector.getOrCreate(scrollView)
            .addIdleListener {
                notifyFragmentsVisibility(this)
            }
    }

    private fun refreshChildFragments() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    /**
     * The content view's children are cleared first so the common layout replaces the skeleton.
     * initContent must follow the inflate because it looks up the scroll view inside that layout.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        (mPtrFrame.contentView as ViewGroup).let {
            it.removeAllViews()
            layoutInflater.inflate(R.layout.market_common_layout, it)
            initContent(it)
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        mPtrFrame.onInVisible()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        ProviderHub.getScreenerProvider()
            .openScreener(context)
        mPtrFrame.onVisible()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_stock_main_skeleton
    }

    /**
     * Any type other than 0, 1 or 2 is titled ETF.
     */
    override fun getPageTitle(): String {
        return when (marketType) {
            0 -> "港股"
            1 -> "美股"
            2 -> "沪深"
            else -> "ETF"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scrollView?.run {
            ViewScrollDetector.detach(this)
        }
    }

    override fun onViewCreated(mainView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(mainView, savedInstanceState)
        // This is a lateinit property, so onFirstVisible, onInvisible2 and notifyVisible throw if
        // they run before this assignment.
        mPtrFrame = mainView.findViewById(R.id.ptr_frame);
        mPtrFrame.initParam(marketCode, object : CustomPtrFrameLayout.RefreshCallback2 {
            // Pull to refresh is allowed only when the scroll view cannot scroll further up, that
            // is, when its content is at the top.
            override fun canDoRefresh(): Boolean {
                return !PtrDefaultHandler.canChildScrollUp(scrollView)
            }

            override fun onRefreshStart() {
                refreshChildFragments()
            }
        })
    }

    /**
     * Only types 0 to 2 have a code. Type 4 and any other value give null, which onViewCreated
     * passes to the refresh frame.
     */
    private fun toMarketCode(marketType: Int): String? {
        return when (marketType) {
            0 -> "1"
            1 -> "2"
            2 -> "3"
            else -> null
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // Bundle.getInt returns 0 when the key is absent, so a missing type falls back to type 0.
        marketType = args.getInt("stock_type")
        marketCode = toMarketCode(marketType)
        FontManager.setFontModuleQuoteFragment(this)
        return true
    }

    companion object {
        private fun notifyFragmentsVisibility(fragment: MarketFragment) {
            if (!fragment.isLive()) {
                return
            }
            // A child counts as visible when any part of its view lies inside its local visible
            // area. Children whose view is null are finished.
            for (item in fragment.childFragmentManager.fragments) {
                val visibleRect = Rect()
                fragment.scrollView?.getHitRect(visibleRect)
                if (item is ActionCallback) {
                    if (item.view?.getLocalVisibleRect(visibleRect) == true) {
                        item.onStart2()
                    } else {
                        item.onFinish2()
                    }
                }
            }
        }
    }
}
