/*
 * Builds a scrolling analysis page for one security, with two tabs that jump between a financial
 * section and a basic section. parseArgs stores the argument bundle and the StockBaseInfo it
 * carries. onViewCreated then attaches a child fragment for each section whose type check passes
 * and hides the rest. It also records in a bit set which of the two groups got content, and shows
 * the tabs only when both did. The tab listener scrolls the page, and the scroll listener moves
 * the tab highlight and the pull-to-refresh gate, using a shared flag so neither triggers the
 * other.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.contract.ConditionSource
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.widget.ClickTabLayout
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.analysis.BrokerTabFragment
import com.draledor.base.view.IView
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.StockTypeUtil
import com.dordevo.quotes.util.TypeUtil
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipItemFragmentNew
import com.draledor.stock.ui.market.fragment.consult.ShortDataFragmentNew
import com.draledor.stock.ui.market.fragment.consult.ShortData_US_FragmentNew
import com.draledor.stock.ui.market.fragment.consult.agencyrating.AgencyRatingFragmentNew
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.utils.FragmentPTRUtil
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import router.ProviderHub
import base.presenter.Presenter

class AnalysisTabFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned only in parseArgs. onViewCreated reads it without an initialization check, so
     * parseArgs must run first; notifyVisible does check isInitialized.
     */
    private lateinit var stockBaseInfo: StockBaseInfo
    private lateinit var args: Bundle

    /**
     * Kept even when it is not attached as a child, because the pull-to-refresh check still
     * queries it.
     */
    private var incomingDataFragment: Fragment? = null
    private var tabLayout: ClickTabLayout? = null
    private var scrollView: NestedScrollView? = null
    private var basicSecContainer: View? = null
    /**
     * Set only for US stock or ETF types; the refresh check asks it whether its chart is being
     * touched.
     */
    private var shortDataUsFragment: ShortData_US_FragmentNew? = null

    /**
     * Last scrollY reported by the scroll listener; a value of zero or less means the page is at
     * the top.
     */
    private var scrollOffset: Int = 0
    /**
     * Re-entrancy guard shared by onTabSelected and onScrollChanged. While one of them is moving
     * the scroll or the tab, the other returns early, so a tab tap and the scroll it causes do not
     * loop.
     */
    private var tabSyncEnabled = true
    private var selectedTabIndex = -1
    /**
     * Makes the analysis view event fire at most once per visible period.
     */
    private var analysisTracked = false

    companion object {
        val TAB_FINANCIAL_SEC = "0"
        val TAB_BASIC_SEC = "1"
        /**
         * Each pair links a label resource to a tab id. The id is also passed as a format argument
         * when the label text is built.
         */
        val TABS =
            arrayListOf(R.string.qt_analysis_financial_section to TAB_FINANCIAL_SEC, R.string.qt_analysis_basic_section to TAB_BASIC_SEC)
    }

    private fun setViewVisible(root: View, @IdRes viewId: Int, visible: Boolean = false) {
        root.findViewById<View>(viewId)?.setVisible(visible)
    }

    /**
     * Clearing the flag lets the next visible period report the view event again.
     */
    override fun onInvisible2() {
        analysisTracked = false
        super.onInvisible2()
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // Uses the same type test that decides whether the incoming data section is added in
        // onViewCreated.
        if (!analysisTracked && ::stockBaseInfo.isInitialized &&
            (MarketTypeChecker.isUsOption(stockBaseInfo.dataType.toString()) || stockBaseInfo.dataType == 20005)
        ) {
            analysisTracked = true
            OptionChainEventTracking.report("Analysis_View", stockBaseInfo)
        }
    }

    override fun getLayoutRes() = R.layout.qt_detail_fragment_analysis

    /**
     * Views are cached here for the sync logic; the top of basicSecContainer is the scroll
     * boundary between the two tabs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            tabLayout = findViewById(R.id.tabLayout)
            scrollView = findViewById(R.id.scroll)
            basicSecContainer = findViewById(R.id.analysis_basic_sec_container)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout?.apply {
            // Tab positions follow TABS order, so position 0 is the financial section and 1 is the
            // basic section. onTabSelected and onScrollChanged both rely on this.
            addTab(TABS.map { ClickTabLayout.TabItem2(getString(it.first, it.second)) })
            selectTab(0)
            setOnTabSelectListener(::onTabSelected)
        }

        val ptrFrame: PtrClassicFrameLayout = view.findViewById(R.id.ptr_frame)
        ptrFrame.setPtrHandler(object : PtrHandler {
            // Refresh is refused while the incoming data fragment is a ConditionSource reporting
            // ready, or while the US short data chart is being touched. Otherwise it is allowed
            // only when the page is scrolled to the top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                val fragment = incomingDataFragment
                if (fragment != null && fragment is ConditionSource && (fragment as ConditionSource).isReady()) {
                    return false
                }
                if (shortDataUsFragment?.isChartTouching() == true) {
                    return false
                }
                return scrollOffset <= 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The header is closed at once; FragmentPTRUtil then refreshes the attached child
                // fragments through childFragmentManager.
                ptrFrame.refreshComplete()
                FragmentPTRUtil.refreshChildFragments(childFragmentManager)
            }
        })

        scrollView?.let {
            it.setOnScrollChangeListener(::onScrollChanged)
        }

        // bit 0x01: a section of the first group is shown; bit 0x10: a section of the second group is shown
        var sectionFlags = 0
        // broker
        if (StockTypeUtil.isHkStockOrEtf(stockBaseInfo.dataType)) {
            view.findViewById<View>(R.id.broker)?.setVisible(true)
            replaceChildFragment(R.id.broker, BrokerTabFragment().apply { arguments = args }, null, false)
            sectionFlags = 1
        } else {
            setViewVisible(view, R.id.broker, false)
            // The broker check runs first, so this sets the starting value for the flags.
            sectionFlags = 0
        }
        // 空贷
        if (StockTypeUtil.isHkSecurityType(stockBaseInfo.dataType)) {
            val shortData = ShortDataFragmentNew()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            shortData.arguments = bundle
            replaceChildFragment(R.id.short_data, shortData, null, false)
            sectionFlags = 1
        } else if (StockTypeUtil.isUsStockOrEtf(stockBaseInfo.dataType)) {
            shortDataUsFragment = ShortData_US_FragmentNew()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            shortDataUsFragment?.arguments = bundle
            replaceChildFragment(R.id.short_data, shortDataUsFragment, null, false)
            sectionFlags = 1
        } else {
            view.findViewById<View>(R.id.short_data)?.setVisible(false)
        }
        // 筹码
        if (TypeUtil.isPrimaryStockType(stockBaseInfo.dataType)) {
            setViewVisible(view, R.id.chip_data, true)
            val fragment = ChipItemFragmentNew()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            fragment.arguments = bundle
            replaceChildFragment(R.id.chip_data, fragment, null, false)
            sectionFlags = 1
        } else {
            setViewVisible(view, R.id.chip_data, false)
        }
        // incoming data
        if (MarketTypeChecker.isUsOption(stockBaseInfo.dataType.toString()) || stockBaseInfo.dataType == 20005) {
            // The fragment class comes from a provider and is created by name through the child
            // fragment factory, with the same args bundle as this fragment.
            val fieldCls: Class<*> = ProviderHub.getPlaProvider().claPLAFragment()

            incomingDataFragment = childFragmentManager.fragmentFactory.instantiate(
                AnalysisTabFragment::class.java.classLoader ?: ClassLoader.getSystemClassLoader(),
                fieldCls.name
            )

            incomingDataFragment?.let { fragment ->
                fragment.arguments = args
                // A class that is not a BaseFragment is never attached, yet the section flag below
                // is still set.
                if (fragment is BaseFragment) {
                    replaceChildFragment(R.id.incoming_data, fragment, null, false)
                }
            }
            sectionFlags = 1
        } else {
            setViewVisible(view, R.id.incoming_data_container, false)
        }
        // 板块估值
        if (StockTypeUtil.isStockOrSectorType(stockBaseInfo.dataType)) {
            val cls: Class<*> = ProviderHub.getValuationProvider().getValDetailFragmentNew()
            // The cast requires the provided valuation class to extend BaseFragment.
            val fragment = Fragment.instantiate(activity, cls.name, Bundle().apply {
                this.putParcelable("stock_base_info", stockBaseInfo)
            }) as BaseFragment
            replaceChildFragment(R.id.valAnalysis, fragment, null, false)
            // OR keeps the first-group bit. For example, a type that shows broker (0x01) and
            // valuation (0x10) ends at 17, which is above 16, so the tabs show. A type with only
            // valuation and rating stays at 16, and the tabs stay hidden.
            sectionFlags = sectionFlags or 0x10
        } else {
            setViewVisible(view, R.id.valAnalysis, false)
        }
        // 券商共识
        if (StockTypeUtil.isStockType(stockBaseInfo.dataType)) {
            val fragment = AgencyRatingFragmentNew()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            fragment.arguments = bundle
            replaceChildFragment(R.id.rating_data, fragment, null, false)
            sectionFlags = sectionFlags or 0x10
        } else {
            setViewVisible(view, R.id.rating_data, false)
        }

        // tabs only make sense when both groups have content
        tabLayout?.setVisible(sectionFlags > 16)
    }

    /**
     * Clears tabSyncEnabled before scrolling, so the scroll listener run by scrollTo only records
     * the offset and leaves the tab selection alone.
     */
    private fun onTabSelected(position: Int, tabId: String?) {
        if (!tabSyncEnabled) return
        tabSyncEnabled = false

        if (position == 0) {
            scrollView?.scrollTo(0, 0)
        } else {
            // Falls back to the top if the container is missing.
            scrollView?.scrollTo(0, basicSecContainer?.top ?: 0)
        }

        tabSyncEnabled = true
    }

    /**
     * Always records the offset first, even when syncing is suspended, so the pull-to-refresh gate
     * stays current during programmatic scrolls.
     */
    private fun onScrollChanged(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        scrollOffset = scrollY
        if (!tabSyncEnabled) return
        tabSyncEnabled = false

        val basicTop = basicSecContainer?.top ?: 0
        // With basicTop at 800, a scrollY of 799 selects tab 0 and a scrollY of 800 selects tab 1.
        if ((scrollView?.scrollY ?: 0) < basicTop) {
            tabLayout?.selectTab(0)
        } else {
            tabLayout?.selectTab(1)
        }

        tabSyncEnabled = true
    }

    override fun parseArgs(context: Context, bundle: Bundle): Boolean {
        // The whole bundle is kept and passed on unchanged to the broker and incoming data child
        // fragments.
        args = bundle
        // A missing parcel falls back to a default StockBaseInfo, so stockBaseInfo is always
        // assigned once this method runs.
        stockBaseInfo = bundle.getParcelable("stock_base_info") ?: StockBaseInfo()
        return super.parseArgs(context, bundle)
    }
}
