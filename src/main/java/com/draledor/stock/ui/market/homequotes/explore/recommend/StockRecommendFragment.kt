/*
 * Shows a recommended-stock list whose data, sorting and polling are owned by a lazily created
 * logic object; the fragment only maps and renders results. initViews launches the list and error
 * collectors, then passes the module code to the logic, and refresh and sort actions call into
 * that same logic. inflateTopLayout moves two header views into an AppBarLayout. Every offset
 * change, theme event or visibility change recomputes one collapse fraction, which drives the
 * title alpha, the background colour and the table header's corner radius. Polling starts when the
 * page becomes visible and stops when it is hidden or its view is destroyed.
 */
package com.draledor.stock.ui.market.homequotes.explore.recommend

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.hs.kmp.biz.quote.explore.ExploreStockRecommendLogic
import com.hs.kmp.biz.quote.explore.ExploreStockRecommendSortOrder
import com.hs.kmp.biz.quote.explore.ExploreStockRecommendSortType
import com.hs.kmp.biz.quote.explore.bean.ExploreStockRecommendItemBean
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.toResColor
import com.draledor.stock.bean.market.MarketExploreStockInfoBean
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreDetailPageFragment
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreDetailPageStocksBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import app.binding8.HorizontalScrollHeaderBinding
import theme.ThemeManager
import py.SkinSubject
import py.SkinObserver
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.coroutines.launch

/**
 * 股票推荐列表页面，数据来自 [ExploreStockRecommendLogic]。
 *
 * 组件复用：
 * - [ExploreDetailPageFragment]：页面基类，承载 recyclerView
 * - [ExploreDetailPageStocksBuilder]：股票列表渲染
 * - [HorizontalScrollHeaderBinding]：展开头部与表头
 */
class StockRecommendFragment : ExploreDetailPageFragment() {

    /**
     * Set only between inflateTopLayout and onDestroyView. While it is null, updateHeaderStyle and
     * onEventReceived return early.
     */
    private var appBarLayout: AppBarLayout? = null
    /**
     * The table header whose rounded top corners shrink as the app bar collapses.
     */
    private var tableHeaderView: View? = null
    /**
     * The last vertical offset reported by the app bar. It is 0 when fully expanded and becomes
     * more negative as the bar collapses. Pull-to-refresh is allowed only while it is 0.
     */
    private var scrollOffset = 0

    /**
     * Created on first access and kept for the fragment's lifetime, so it outlives a destroyed
     * view. That is why polling is stopped explicitly in onDestroyView.
     */
    private val logic: ExploreStockRecommendLogic by lazy { createLogic() }

    /**
     * Kept as a field so that the same instance can be removed in onDestroyView.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { layout, offsetValue ->
        onAppBarOffsetChanged(layout, offsetValue)
    }

    /**
     * One instance is registered with the theme manager in onViewCreated and the same one is
     * removed in onDestroyView.
     */
    private val eventListener = SkinObserver { subject, data -> onEventReceived(subject, data) }

    override fun getLayoutRes(): Int = R.layout.qt_fragment_explore_dynamic_detail

    // ==================== Module Info ====================

    override fun getModuleId(): String = arguments?.getString("module_code") ?: ""

    /**
     * Both the module name and the page title read the page_title argument; a missing argument
     * yields an empty string.
     */
    override fun getModuleName(): String = arguments?.getString("page_title") ?: ""

    override fun getPageTitle(): String = arguments?.getString("page_title") ?: ""

    override fun getTrackingEventName(): String = "stock_recommend_item_click"

    /**
     * Returns null when no recommend_text argument was passed. Callers treat null and blank alike:
     * both hide the tip and make updateHeaderStyle skip fading.
     */
    override fun getRecommendTip(): String? = arguments?.getString("recommend_text")

    // ==================== UI Initialization ====================

    override fun getHeaderLayoutRes(): Int = R.layout.layout_explore_stock_recommend_header

    /**
     * Binds the header layout only to borrow its two header views. Each one is detached from its
     * original parent first, because a view with a parent cannot be added elsewhere. The expanded
     * header scrolls away until the bar is collapsed, while the table header has no scroll flag
     * and stays pinned.
     */
    override fun inflateTopLayout(parent: View): View {
        val headerBinding = HorizontalScrollHeaderBinding.bind(parent)
        val topLayout = topViewStub.inflate() as AppBarLayout

        val expandedHeader = headerBinding.expandedHeader
        val collapsedHeader = headerBinding.tableHeader

        (expandedHeader.parent as ViewGroup).removeView(expandedHeader)
        (collapsedHeader.parent as ViewGroup).removeView(collapsedHeader)

        // With no tip the expanded header is gone, and updateHeaderStyle then uses alpha 1
        // straight away.
        expandedHeader.visibility = if (!getRecommendTip().isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val expandedParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
        topLayout.addView(expandedHeader, expandedParams)

        val collapsedParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        topLayout.addView(collapsedHeader, collapsedParams)

        // updateHeaderStyle and onDestroyView work on these saved references. The offset resets
        // because a fresh bar starts expanded.
        appBarLayout = topLayout
        tableHeaderView = collapsedHeader
        scrollOffset = 0

        hsTitleBar?.setTitleText(pageTitle)
        topLayout.addOnOffsetChangedListener(offsetListener)
        // If totalScrollRange is still 0 at this point, updateHeaderStyle picks alpha 0 for a page
        // with a tip. The posted call repeats the styling once layout has run.
        topLayout.post { refreshOnLayoutPost(topLayout) }
        updateHeaderStyle()
        return topLayout
    }

    private fun refreshOnLayoutPost(layout: AppBarLayout) {
        // Skips the update if the view was destroyed, or a newer bar replaced this one, before the
        // posted task ran.
        if (appBarLayout === layout) {
            updateHeaderStyle()
        }
    }

    /**
     * Fills the in-list header with the title and the tip, hiding the tip line when it is blank.
     * It also clears the title bar text and sets the title bar to the page background colour.
     */
    override fun initHeaderView(headerView: View) {
        val headerBinding = HorizontalScrollHeaderBinding.bind(headerView)
        headerBinding.title.text = pageTitle
        val tipText = getRecommendTip()
        headerBinding.description.text = tipText
        headerBinding.description.visibility = if (!tipText.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        hsTitleBar?.apply {
            setTitleText("")
            setBackgroundColor(R.color.hs_background.toResColor())
        }
    }

    // ==================== Data Loading ====================

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        rootView.setBackgroundColor(R.color.hs_foreground.toResColor())

        // To decide whether the list is at its top, pull-to-refresh checks recyclerView rather
        // than the passed content view. Refresh is also blocked while the app bar is even partly
        // collapsed (scrollOffset not 0).
        ptrLayout?.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View,
            ): Boolean {
                return scrollOffset == 0 &&
                    PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                this@StockRecommendFragment.onRefresh()
            }
        })

        observeData()
        // The collectors are launched first, then the module code, or an empty string if it is
        // absent, is passed to the logic.
        val moduleCode = arguments?.getString("module_code").orEmpty()
        logic.updateRequestConfig(moduleCode)
    }

    /**
     * Both collectors run in the view lifecycle scope, so they are cancelled when the view is
     * destroyed and launched again by the next initViews. List results go to rendering, and errors
     * go to the empty-page error state.
     */
    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            logic.recommendFlow.collect(RecommendListCollector(this@StockRecommendFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            logic.errorFlow.collect(ErrorCollector(this@StockRecommendFragment))
        }
    }

    /**
     * Copies the bean field by field into the app's list bean. The 5-day, 20-day and year change
     * fields are renamed, and a null recommendText becomes an empty string.
     */
    internal fun toStockInfoBean(bean: ExploreStockRecommendItemBean): MarketExploreStockInfoBean {
        return MarketExploreStockInfoBean().apply {
            securityCode = bean.securityCode
            name = bean.securityName
            dataType = bean.dataType
            lastPrice = bean.lastPrice
            highAndLowLimited = bean.highAndLowLimited
            fiveDayChange = bean.highAndLowLimited5
            twentyDayChange = bean.highAndLowLimited20
            yearChange = bean.highAndLowLimitedYear
            recommendText = bean.recommendText.orEmpty()
            isRealTime = bean.isRealTime
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, not the view's, so the fetch can outlive the view.
     * The refresh indicator is completed whatever the outcome. Nothing more happens if the
     * fragment is detached or the fetch returns false. Otherwise an empty current list shows the
     * empty state and any rows show the success state.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            val hasData = logic.fetchRecommendList()
            ptrLayout?.refreshComplete()
            if (!isAdded) return@launch
            if (!hasData) return@launch

            when {
                logic.recommendFlow.value.isEmpty() -> showEmpty3()
                else -> showSuccess()
            }
        }
    }

    // ==================== Event Handling ====================

    override fun performOrder(pointString: String) {
        // Maps the base class's current orderKey to a sort type; any other key falls back to NONE.
        val sortType = when (orderKey) {
            "fiveDayChange" -> ExploreStockRecommendSortType.HIGH_LOW_5
            "twentyDayChange" -> ExploreStockRecommendSortType.HIGH_LOW_20
            "yearChange" -> ExploreStockRecommendSortType.HIGH_LOW_YEAR
            "highAndLowLimited" -> ExploreStockRecommendSortType.HIGH_LOW_LIMITED
            else -> ExploreStockRecommendSortType.NONE
        }
        val sortOrder = if (isOrderDesc) {
            ExploreStockRecommendSortOrder.DESC
        } else {
            ExploreStockRecommendSortOrder.ASC
        }
        // The fragment never reorders rows itself; it only passes the sort type and direction to
        // the logic.
        logic.updateSortConfig(sortType, sortOrder)
    }

    // ==================== Setup ====================

    override fun createItemBuilder(): ScrollItemBuilder = ExploreDetailPageStocksBuilder()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets list drags take part in the AppBarLayout's collapse, which reports offsets through
        // offsetListener.
        recyclerView.isNestedScrollingEnabled = true
        ThemeManager.getInstance().addObserver(eventListener)
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout, offsetValue: Int) {
        scrollOffset = offsetValue
        updateHeaderStyle()
    }

    /**
     * Derives one fraction, expandedAlpha, from the app bar offset. It sets the title alpha, the
     * blended background colour, the status bar colour (in activity mode only) and the table
     * header's top corner radius. Example: a range of 200 and an offset of -50 give 0.25. The
     * title is then 25% opaque, the colour lies 25% of the way from the page background to the
     * title-bar colour, and the radius is 16dp × 0.75 = 12dp.
     */
    private fun updateHeaderStyle() {
        val topLayout = appBarLayout ?: return
        val hasTip = !getRecommendTip().isNullOrBlank()

        // 偏移量为负值，折叠进度取其相反数
        val expandedAlpha = when {
            // Without a tip there is no expanded header to fade, so the title and the title-bar
            // colour are shown in full at once.
            !hasTip -> 1f
            // Clamped to 0..1 so the value stays valid both as an alpha and as a blend ratio.
            topLayout.totalScrollRange > 0 -> (-scrollOffset.toFloat() / topLayout.totalScrollRange).coerceIn(0f, 1f)
            else -> 0f
        }

        val titleBarView = hsTitleBar
        titleBarView?.tittleText?.alpha = expandedAlpha

        val pageBackground = R.color.hs_background.toResColor()
        val transitionColor = ColorUtils.blendARGB(
            pageBackground,
            R.color.hs_title_bar_bg.toResColor(),
            expandedAlpha,
        )
        titleBarView?.setBackgroundColor(transitionColor)
        topLayout.setBackgroundColor(transitionColor)

        // Set only by start(); fragments created by newInstance leave the status bar untouched.
        if (arguments?.getBoolean("is_show_as_activity") == true) {
            activity?.window?.statusBarColor = transitionColor
        }

        // Converted to pixels with the screen density: 16dp at alpha 0 and 0 at alpha 1, so the
        // table header is square once the bar is fully collapsed.
        val cornerRadius = resources.displayMetrics.density * 16f * (1f - expandedAlpha)
        // Mutated so the radius change does not spread to other views that share the drawable's
        // state. A background that is not a GradientDrawable skips the corner update.
        val background = tableHeaderView?.background?.mutate() as? GradientDrawable ?: return
        // Eight values form x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded.
        background.cornerRadii = floatArrayOf(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            0f, 0f,
            0f, 0f,
        )
    }

    /**
     * On a theme event, restyling is deferred through the app bar's message queue. It is skipped
     * when no header view exists.
     */
    private fun onEventReceived(subject: SkinSubject, data: Any?) {
        val currentAppBarLayout = appBarLayout ?: return
        currentAppBarLayout.post { updateHeaderStyleLater() }
    }

    private fun updateHeaderStyleLater() {
        updateHeaderStyle()
    }

    override fun onLoadingTimeout() {
        // 不做处理
    }

    /**
     * Each time the page becomes visible, the header style is reapplied and polling starts;
     * onInvisible2 and onDestroyView stop it.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        updateHeaderStyle()
        logic.startPolling()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        logic.stopPolling()
    }

    /**
     * Runs before super. It stops polling, unregisters both listeners and drops the view
     * references, so later posted tasks and updateHeaderStyle do nothing. It also restores the
     * title alpha and title-bar background that updateHeaderStyle changed.
     */
    override fun onDestroyView() {
        logic.stopPolling()
        ThemeManager.getInstance().removeObserver(eventListener)
        appBarLayout?.removeOnOffsetChangedListener(offsetListener)
        appBarLayout = null
        tableHeaderView = null
        scrollOffset = 0
        hsTitleBar?.tittleText?.alpha = 1f
        hsTitleBar?.setBackgroundResource(R.color.hs_title_bar_bg)
        super.onDestroyView()
    }

    private fun createLogic(): ExploreStockRecommendLogic =
        ExploreStockRecommendLogic()

    companion object {
        /**
         * 创建Fragment实例。
         *
         * @param recommendText 推荐文本
         * @param pageTitle 页面标题
         * @param moduleCode 模块代码
         */
        fun newInstance(recommendText: String?, pageTitle: String?, moduleCode: String?): StockRecommendFragment {
            val fragment = StockRecommendFragment()
            val args = Bundle()
            // Null values are left out of the bundle; the getters then read them as an empty
            // string or null.
            recommendText?.let { args.putString("recommend_text", it) }
            pageTitle?.let { args.putString("page_title", it) }
            moduleCode?.let { args.putString("module_code", it) }
            fragment.arguments = args
            return fragment
        }

        /**
         * 启动页面。
         *
         * @param context 上下文
         * @param recommendText 推荐文本
         * @param pageTitle 页面标题
         * @param moduleCode 模块代码
         */
        fun start(context: Context, recommendText: String?, pageTitle: String?, moduleCode: String?) {
            // Unlike newInstance, null values are stored as they are. The is_show_as_activity flag
            // lets updateHeaderStyle recolour the status bar.
            val args = Bundle().apply {
                putString("recommend_text", recommendText)
                putString("page_title", pageTitle)
                putString("module_code", moduleCode)
                putBoolean("is_show_as_activity", true)
            }
            // Hosts the fragment in a generic activity with a title bar; the decor background is
            // the same page colour that updateHeaderStyle blends from.
            CommonActivity.ActivityBuilder()
                .setTargetClass(StockRecommendFragment::class.java)
                .setTitleBar(true)
                .setDecorViewBackground(R.color.hs_background)
                .setBundle(args)
                .start(context)
        }
    }
}
