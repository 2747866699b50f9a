/*
 * Shows a bottom-anchored dialog that teaches eight option combo strategies, with one ViewPager2
 * page per strategy and a tab row above it. initView builds the page list, then the tabs, then the
 * adapter, jumps to the index chosen by setInitialStrategy, and only after that registers the page
 * callback. Each later page selection, from a swipe or a tab tap, updates selectedIndex, restyles
 * and centres the tabs, and reports a view event. Reporting only happens between onStart and
 * onStop, and repeats for the same page are dropped. Each page's learn-more link looks up a tip by
 * investmentId and opens its URL only while the host activity is still alive.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.quotes.R
import com.draledor.common.tools.toResColor
import com.draledor.stock.ui.market.optionchain.ui.OptionGraphView
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import app.quotes.ThemeMode
import app.invest.InvestTipProvider
import router.ProviderHub

/**
 * 组合策略教育弹框：顶部标题 + 可滑动策略 tab + 横滑分页（每页对应一个策略）+ 页内示意图/策略说明/适用场景
 *
 * 滑动交互：ViewPager2 横滑；点击 tab → `setCurrentItem(i, false)`。
 * pageSelected 时，滚动 tab 使当前选中 tab 居中，并把 tab 视觉样式切到选中态。
 */
class OptionComboEduDialog : BaseDialog() {

    /** 单页数据 */
    private data class EduPage(
        val tabName: String,
        val explain: String,
        val scene: String,
        val graphType: OptionGraphView.GraphType,
        /** 链接跳转用的 investmentId；< 0 时不展示链接 */
        val investmentId: Int,
        /** 神策埋点用策略名 */
        val trackName: String,
    )

    /**
     * True only between onStart and onStop; trackPageView drops every event while it is false.
     */
    private var started = false
    /**
     * Filled in initView; reading it earlier throws, which is why onStart checks isInitialized
     * first.
     */
    private lateinit var pages: List<EduPage>
    /**
     * Kept only so onDestroyView can unregister the callback and detach the adapter.
     */
    private var viewPager: ViewPager2? = null
    /**
     * Filled in the same order as pages, so tab i always belongs to page i; highlightTab relies on
     * that alignment.
     */
    private val tabViews = mutableListOf<View>()
    /**
     * trackPageView compares this value, not its page argument, against lastTrackedIndex, so it
     * must be set before trackPageView is called.
     */
    private var selectedIndex: Int = 0
    /** 最后一次上报浏览埋点的页码，null 表示尚未上报 */
    private var lastTrackedIndex: Int? = null

    /** 打开时默认选中的页下标，由 [setInitialStrategy] 设置 */
    private var initialIndex: Int = 0

    /** 页面切换回调：切换 tab 选中态/滚动、上报浏览埋点 */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Assigned before trackPageView runs because the duplicate check reads selectedIndex.
            selectedIndex = position
            highlightTab(position)
            trackPageView(pages[position])
        }
    }

    /**
     * Ignores the passed widthPixels and uses the full display width, so the sheet spans the
     * screen at the bottom.
     */
    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        lp.gravity = Gravity.BOTTOM
        lp.width = resources.displayMetrics.widthPixels
        // 自适应高度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int = R.layout.dialog_option_combo_edu

    override fun initView(root: View?) {
        // Returning here leaves pages uninitialized; onStart's isInitialized guard then skips
        // tracking instead of crashing.
        if (root == null) {
            return
        }

        // 根据主题设置背景
        root.setBackgroundResource(
            if (ThemeMode.isLightTheme()) {
                R.drawable.bg_option_strategy_dialog
            } else {
                R.drawable.bg_option_strategy_dialog_night
            }
        )

        // Must run before buildTabs and the adapter, both of which read pages.
        pages = buildPages()

        val tvTitle = root.findViewById<TextView>(R.id.tvEduTitle)
        val ivClose = root.findViewById<View>(R.id.ivEduClose)
        val vpEdu = root.findViewById<ViewPager2>(R.id.vpEdu)
        val llEduTab = root.findViewById<LinearLayout>(R.id.llEduTab)

        tvTitle?.text = MR.strings.options_app_2_68.toLocal()
        ivClose?.setOnClickListener { dismiss() }

        // 越界夹取
        val target = initialIndex.coerceIn(0, pages.lastIndex)

        // Tabs exist before the first highlightTab call below, otherwise there would be nothing to
        // style.
        buildTabs(llEduTab, vpEdu)

        vpEdu.adapter = EduAdapter()
        // 两侧预加载 1 页
        vpEdu.offscreenPageLimit = 1
        // 初始直接定位到目标策略页（无滑动动画），并同步 tab 高亮
        vpEdu.setCurrentItem(target, false)
        // The callback is not registered yet, so the jump above does not reach onPageSelected;
        // selection and highlight are set by hand, and the first view event is left to onStart.
        selectedIndex = target
        highlightTab(target)

        viewPager = vpEdu
        // Registered last so that only user-driven selections reach pageChangeCallback.
        vpEdu.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * 设置打开时默认选中的策略
     * @param strategyId 策略 id（与 OptionChainEventTracking.strategyName 一致），映射到对应策略页下标；其它值打开第 1 页
     */
    fun setInitialStrategy(strategyId: Int): OptionComboEduDialog {
        // Maps a strategy id to its page index in buildPages. For example, id 3 gives index 5, the
        // calendar page whose trackName is strategyName(3). Any unknown id, including -1, opens
        // page 0. Only initView reads initialIndex, so call this before the view is created.
        initialIndex = when (strategyId) {
            0 -> 7  // 自定义
            1 -> 2  // 备兑
            2 -> 1  // 垂直
            3 -> 5  // 日历
            4 -> 6  // 对角线
            5 -> 3  // 跨式
            6 -> 4  // 宽跨式
            else -> 0  // 单腿
        }
        return this
    }

    /** Dialog 销毁时清理引用 */
    override fun onDestroyView() {
        // Unregister before dropping the reference; otherwise the pager would keep calling back
        // into a dead dialog.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager?.adapter = null
        viewPager = null
        tabViews.clear()
        // Resetting both flags lets a recreated view report its first page again.
        lastTrackedIndex = null
        started = false
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        started = true
        // pages 是 private lateinit，需有值（即 initView 已跑过一次）才能安全读
        if (::pages.isInitialized) {
            // Runs on every start. Because onStop clears lastTrackedIndex, returning to the
            // foreground reports the current page once more.
            trackPageView(pages[selectedIndex])
        }
    }

    /** 离开前台不埋点，回前台重新上报当前页 */
    override fun onStop() {
        started = false
        // Clearing the marker is what lets the next onStart report the same page again.
        lastTrackedIndex = null
        super.onStop()
    }

    // ==================== 组合策略页数据 ====================

    private fun buildPages(): List<EduPage> = listOf(
        EduPage(
            tabName = MR.strings.options_app_2_1.toLocal(),
            explain = MR.strings.options_app_2_72.toLocal(),
            scene = MR.strings.options_app_2_73.toLocal(),
            graphType = OptionGraphView.GraphType.ComboSingleLeg,
            investmentId = InvestTipProvider.INVESTMENT_SINGLE_LEG,
            trackName = OptionChainEventTracking.strategyName(requireContext(), -1)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_2.toLocal(),
            explain = MR.strings.options_app_2_74.toLocal(),
            scene = MR.strings.options_app_2_75.toLocal(),
            graphType = OptionGraphView.GraphType.ComboVertical,
            investmentId = InvestTipProvider.INVESTMENT_VERTICAL,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 2)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_3.toLocal(),
            explain = MR.strings.options_app_2_76.toLocal(),
            scene = MR.strings.options_app_2_77.toLocal(),
            graphType = OptionGraphView.GraphType.ComboCovered,
            investmentId = InvestTipProvider.INVESTMENT_COVERED,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 1)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_4.toLocal(),
            explain = MR.strings.options_app_2_78.toLocal(),
            scene = MR.strings.options_app_2_79.toLocal(),
            graphType = OptionGraphView.GraphType.ComboStraddle,
            investmentId = InvestTipProvider.INVESTMENT_STRADDLE,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 5)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_5.toLocal(),
            explain = MR.strings.options_app_2_80.toLocal(),
            scene = MR.strings.options_app_2_81.toLocal(),
            graphType = OptionGraphView.GraphType.ComboWideStrangle,
            investmentId = InvestTipProvider.INVESTMENT_WIDE_STRANGLE,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 6)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_6.toLocal(),
            explain = MR.strings.options_app_2_82.toLocal(),
            scene = MR.strings.options_app_2_83.toLocal(),
            graphType = OptionGraphView.GraphType.ComboCalendar,
            investmentId = InvestTipProvider.INVESTMENT_CALENDAR,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 3)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_7.toLocal(),
            explain = MR.strings.options_app_2_84.toLocal(),
            scene = MR.strings.options_app_2_85.toLocal(),
            graphType = OptionGraphView.GraphType.ComboDiagonal,
            investmentId = InvestTipProvider.INVESTMENT_DIAGONAL,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 4)
        ),
        EduPage(
            tabName = MR.strings.options_app_2_8.toLocal(),
            explain = MR.strings.options_app_2_87.toLocal(),
            scene = MR.strings.options_app_2_88.toLocal(),
            graphType = OptionGraphView.GraphType.ComboCustom,
            // 无对应文章，隐藏链接
            investmentId = -1,
            trackName = OptionChainEventTracking.strategyName(requireContext(), 0)
        )
    )

    /**
     * 页面浏览埋点，同一页不重复上报
     * @param page 当前页数据
     */
    private fun trackPageView(page: EduPage) {
        // While the dialog is stopped nothing is sent, and lastTrackedIndex stays unchanged.
        if (!started) return
        val last = lastTrackedIndex
        // Example: lastTrackedIndex is 3 and the user swipes to 4, so the event is reported and
        // the marker becomes 4. A second call for 4, such as onStart right after selection, is
        // dropped.
        if (last != null && last == selectedIndex) return
        lastTrackedIndex = selectedIndex
        // stockInfo is read from the dialog arguments on every report, not cached.
        val stockInfo = OptionChainEventTracking.stockInfoFromBundle(arguments)
        OptionSensorManager.optionComboEduView(page.trackName, stockInfo)
    }

    /** 构建可横滑的 tab 列表，点击跳页 */
    private fun buildTabs(container: LinearLayout?, pager: ViewPager2) {
        // Without a container no tabs exist, and highlightTab then loops over an empty list.
        if (container == null) return
        // Clearing the container and the list together keeps tabViews aligned with pages if tabs
        // are rebuilt.
        container.removeAllViews()
        tabViews.clear()
        val inflater = LayoutInflater.from(container.context)
        pages.forEachIndexed { index, page ->
            val tabView = inflater.inflate(R.layout.item_option_combo_edu_tab, container, false)
            tabView.findViewById<TextView>(R.id.tvEduTabName).text = page.tabName
            // Jumps without animation; when the index differs from the current page, this reaches
            // onPageSelected through the registered callback.
            tabView.setOnClickListener { pager.setCurrentItem(index, false) }
            container.addView(tabView)
            tabViews.add(tabView)
        }
    }

    /** 高亮当前选中 tab，并把它滚到横向滚动容器居中 */
    private fun highlightTab(index: Int) {
        // Styles every tab, not just the new one, so the previously selected tab is reset to the
        // normal state.
        tabViews.forEachIndexed { i, tabView ->
            val selected = i == index
            val tvName = tabView.findViewById<TextView>(R.id.tvEduTabName)
            val indicator = tabView.findViewById<View>(R.id.vEduTabIndicator)
            tvName.setTextColor((if (selected) R.color.hs_text_primary else R.color.hs_text_second).toResColor(tabView.context))
            tvName.paint.isFakeBoldText = selected
            indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
        // getOrNull means an out-of-range index restyles the tabs but skips scrolling.
        tabViews.getOrNull(index)?.let { selectedTab ->
            // 父链：tabView -> llEduTab -> HorizontalScrollView
            val tabParent = selectedTab.parent as? View
            val scrollView = tabParent?.parent as? HorizontalScrollView
            if (scrollView != null) {
                // 居中：tab 左边 - scrollView 宽的一半 + tab 宽的一半
                fun scrollToTab() {
                    // Example: a tab with left 600 and width 120 in a 400-wide scroller gives 600
                    // − 200 + 60 = 460. A tab with left 50 gives −90, which is clamped to 0.
                    scrollView.smoothScrollTo((selectedTab.left - scrollView.width / 2 + selectedTab.width / 2).coerceAtLeast(0), 0)
                }
                // 已完成 layout 时直接滚动，否则等 layout 完成后再滚
                if (ViewCompat.isLaidOut(scrollView) && !scrollView.isLayoutRequested) {
                    scrollToTab()
                } else {
                    scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removing itself first makes this a one-shot scroll, so later layouts
                            // do not re-centre the tab.
                            v.removeOnLayoutChangeListener(this)
                            scrollToTab()
                        }
                    })
                }
            }
        }
    }

    /** 横向翻页适配器：每项渲染一个策略页 */
    private inner class EduAdapter : RecyclerView.Adapter<EduAdapter.PageHolder>() {

        /**
         * Safe to read because the adapter is only attached after pages is built.
         */
        override fun getItemCount(): Int = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_option_combo_edu_page, parent, false)
            return PageHolder(root)
        }

        /**
         * Every field is rebound on each call because recycled holders still carry the previous
         * page's content.
         */
        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = pages[position]
            val root = holder.itemView
            root.findViewById<TextView>(R.id.tvStrategyExplainLabel).text = MR.strings.options_app_2_70.toLocal()
            root.findViewById<TextView>(R.id.tvSceneLabel).text = MR.strings.options_app_2_71.toLocal()
            root.findViewById<TextView>(R.id.tvStrategyExplain).text = page.explain
            root.findViewById<TextView>(R.id.tvScene).text = page.scene
            root.findViewById<OptionGraphView>(R.id.optionGraph).type = page.graphType
            // 复用的 holder 可能残留上次的滚动位置，重置回顶部
            (root as? NestedScrollView)?.scrollTo(0, 0)
            // 有 investmentId 才展示链接，并绑定跳转
            val studyMore = root.findViewById<TextView>(R.id.studyMore)
            // Only the custom page uses −1. The else branch restores VISIBLE because a recycled
            // holder may have been hidden.
            if (page.investmentId < 0) {
                studyMore.visibility = View.GONE
            } else {
                studyMore.visibility = View.VISIBLE
                studyMore.text = MR.strings.options_app_2_69.toLocal()
                // The listener is replaced on every bind, so it always captures this position's
                // page.
                studyMore.setOnClickListener {
                    val stockInfo = OptionChainEventTracking.stockInfoFromBundle(arguments)
                    OptionSensorManager.optionComboEduLearnMore(page.trackName, stockInfo)
                    // The tip arrives asynchronously; the click event has already been recorded,
                    // whether or not navigation follows.
                    InvestTipProvider.getInstance().queryTip(page.investmentId) { tip ->
                        // 回调时 Activity 可能已销毁、结果可能为 null：判空后再跳转
                        val act = activity
                        // Navigation is skipped silently if the activity is finishing or
                        // destroyed, if the dialog is detached, or if the tip or its redirect URL
                        // is missing or empty.
                        if (act != null && !act.isFinishing && !act.isDestroyed && !isDetached
                            && tip != null && !TextUtils.isEmpty(tip.redirectUrl)
                        ) {
                            ProviderHub.openLiveUrl(act, tip.redirectUrl)
                        }
                    }
                }
            }
        }

        /** 策略页 ViewHolder */
        inner class PageHolder(root: View) : RecyclerView.ViewHolder(root)
    }
}
